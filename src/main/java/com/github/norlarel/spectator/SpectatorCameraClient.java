package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovementInput;

/**
 * Клиентская камера "режима зрителя": привязка взгляда к выбранной сущности.
 *
 * Пока цель задана, камера смотрит её глазами, игрок переносится в её координаты,
 * а его собственный ввод движения заморожен.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorCameraClient {

    /** Цель не выбрана -- обычная камера. */
    public static final int NO_TARGET = -1;

    /**
     * Volatile so a write from another thread is seen by apply, which reads it once per tick.
     */
    private static volatile int targetId = NO_TARGET;

    /** Исходный ввод движения игрока, подменённый на {@link SpectatorFrozenInput}. */
    private static MovementInput savedInput;

    private SpectatorCameraClient() {
    }

    public static void setTarget(int entityId) {
        targetId = entityId;
    }

    public static int getTarget() {
        return targetId;
    }

    /** Привязана ли камера к какой-либо цели. */
    public static boolean isAttached() {
        return targetId != NO_TARGET;
    }

    /** Сбрасывает цель и сохранённый ввод. */
    public static void reset() {
        targetId = NO_TARGET;
        savedInput = null;
    }

    /**
     * Вызывается каждый клиентский тик: держит камеру на цели или возвращает её игроку.
     *
     * Если цель задана, но её сущность сейчас недоступна, состояние не меняется.
     *
     * @param minecraft клиент игры
     * @param player локальный игрок
     */
    public static void apply(Minecraft minecraft, EntityClientPlayerMP player) {
        if (minecraft == null || player == null) {
            return;
        }

        // Read once so every check and the lookup below use the same id even if setTarget runs
        // meanwhile.
        int targetEntityId = targetId;

        // No target, targeting oneself or leaving spectator mode all hand the camera back and
        // restore input.
        if (targetEntityId == NO_TARGET || targetEntityId == player.field_70157_k || !SpectatorClient.isSelfSpectator()) {
            detach(minecraft, player);

            return;
        }

        Entity entity = minecraft.field_71441_e == null ? null : minecraft.field_71441_e.func_73045_a(targetEntityId);

        // A target that is not loaded, not living or dead leaves camera and input as they are; the
        // next tick tries again.
        if (!(entity instanceof EntityLivingBase) || entity.field_70128_L) {
            return;
        }

        EntityLivingBase living = (EntityLivingBase) entity;

        if (minecraft.field_71451_h != living) {
            minecraft.field_71451_h = living;
        }

        freezeInput(player);

        // The player follows the target every tick, so after detaching they stay where the target
        // last was.
        player.func_70107_b(living.field_70165_t, living.field_70163_u, living.field_70161_v);

        // Гасим собственную скорость и падение игрока, чтобы он не смещался от цели.
        player.field_70159_w = 0.0D;
        player.field_70181_x = 0.0D;
        player.field_70179_y = 0.0D;
        player.field_70143_R = 0.0F;
    }

    /** Возвращает камеру игроку и восстанавливает его ввод. */
    private static void detach(Minecraft minecraft, EntityClientPlayerMP player) {
        if (minecraft.field_71451_h != player) {
            minecraft.field_71451_h = player;
        }

        restoreInput(player);
    }

    /** Подменяет ввод игрока на {@link SpectatorFrozenInput}, если это ещё не сделано. */
    private static void freezeInput(EntityClientPlayerMP player) {
        // Wrapping twice would nest frozen inputs and overwrite savedInput with a wrapper.
        if (player.field_71158_b instanceof SpectatorFrozenInput) {
            return;
        }

        savedInput = player.field_71158_b;
        player.field_71158_b = new SpectatorFrozenInput(player.field_71158_b);
    }

    /** Возвращает игроку исходный ввод движения. */
    private static void restoreInput(EntityClientPlayerMP player) {
        if (!(player.field_71158_b instanceof SpectatorFrozenInput)) {
            // Ввод уже не наш -- восстанавливать нечего.
            savedInput = null;

            return;
        }

        // The wrapper's own origin is preferred; savedInput is only the fallback when it is null.
        MovementInput origin = ((SpectatorFrozenInput) player.field_71158_b).getOrigin();

        if (origin == null) {
            origin = savedInput;
        }

        // If both are null the frozen wrapper stays in place.
        if (origin != null) {
            player.field_71158_b = origin;
        }

        savedInput = null;
    }
}
