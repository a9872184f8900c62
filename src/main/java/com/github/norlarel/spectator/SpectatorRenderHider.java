package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

/**
 * Решает — скрывать ли сущность от отрисовки.
 *
 * Логика:
 *  - если сущность не в режиме зрителя → не скрываем.
 *  - если это сам локальный игрок → скрываем, пока камера привязана к цели.
 *  - иначе скрываем, если локальный игрок сам не зритель.
 *
 * Всё обёрнуто в try/catch — ошибка здесь не должна ронять клиент.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorRenderHider {

    private SpectatorRenderHider() {}

    /**
     * Returns true only for entities in the spectator set. Any exception gives false, so a failure
     * shows the entity rather than hiding it.
     */
    public static boolean shouldHide(Entity entity) {
        if (entity == null) return false;
        try {
            if (!SpectatorClient.isSpectator(entity.field_70157_k)) return false;

            Minecraft mc = Minecraft.func_71410_x();
            // Matched by entity id, the same key the spectator set uses.
            if (mc != null && mc.field_71439_g != null
                    && entity.field_70157_k == mc.field_71439_g.field_70157_k) {
                // Сам себя: скрываем только пока камера привязана к цели.
                return SpectatorCameraClient.isAttached();
            }

            // Чужие зрители видны только другим зрителям.
            if (SpectatorClient.isSelfSpectator()) return false;
            return true;
        } catch (Throwable t) {
            // Никогда не кидаем из hot-path рендера.
            return false;
        }
    }
}
