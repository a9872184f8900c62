package com.github.norlarel.spectator;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;

/**
 * Клиентский тикер "режима зрителя": в конце каждого тика поддерживает полёт и
 * прохождение сквозь блоки, камеру и опрос меню.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorClientTicker implements ITickHandler {

    /** Был ли игрок наблюдателем в прошлый тик. */
    private boolean wasSpectator = false;

    public SpectatorClientTicker() {
    }

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {
    }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        Minecraft minecraft = Minecraft.func_71410_x();

        if (minecraft == null) {
            return;
        }

        EntityClientPlayerMP player = minecraft.field_71439_g;

        if (player == null) {
            // Игрока нет (вышли из мира) -- сбрасываем всё клиентское состояние.
            SpectatorClient.reset();

            SpectatorCameraClient.reset();

            SpectatorMenuClient.reset();

            wasSpectator = false;

            return;
        }

        boolean isSpectator = SpectatorClient.isSelfSpectator();

        if (isSpectator) {
            // Set on every tick, not once, so noclip holds for the whole time in spectator mode.
            player.field_70145_X = true;

            // Flying is forced on only when the capability flag checked here allows it.
            if (player.field_71075_bZ.field_75101_c) {
                player.field_71075_bZ.field_75100_b = true;
            }

            // Clearing ground contact and fall distance each tick keeps fall distance from
            // building up while flying through blocks.
            player.field_70122_E = false;
            player.field_70143_R = 0.0F;
            SpectatorFlySpeed.keep(player);
        } else {
            if (player.field_70145_X) {
                player.field_70145_X = false;
            }

            // Speed is reset only on the spectator-to-normal transition, so a speed set in normal
            // play is not overwritten every tick.
            if (wasSpectator) {
                // Только что вышли из режима наблюдателя -- возвращаем обычную скорость полёта.
                SpectatorFlySpeed.reset(player);
            }
        }

        wasSpectator = isSpectator;

        // Runs in both states: outside spectator mode it detaches the camera and restores input.
        SpectatorCameraClient.apply(minecraft, player);

        SpectatorMenuInput.poll(minecraft);
    }

    @Override
    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.CLIENT);
    }

    @Override
    public String getLabel() {
        return "spectator_client";
    }
}
