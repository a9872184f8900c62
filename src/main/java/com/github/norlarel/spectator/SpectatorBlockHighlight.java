package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumMovingObjectType;
import net.minecraft.util.MovingObjectPosition;

/**
 * Решает, скрывать ли обводку блока под прицелом в режиме наблюдателя.
 *
 * Рамка остаётся только у блоков-контейнеров ({@link IInventory}): сундуков, печей, воронок и т.п.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorBlockHighlight {

    private SpectatorBlockHighlight() {
    }

    /**
     * Нужно ли скрыть обводку блока, на который наведён прицел.
     *
     * @param rawMovingObjectPosition результат луча прицела ({@link MovingObjectPosition}), в сигнатуре {@code Object}
     * @return {@code true}, если рамку вокруг блока рисовать не нужно; при любой ошибке {@code false}
     */
    public static boolean hideOutline(Object rawMovingObjectPosition) {
        try {
            // Outside spectator mode the outline is never touched, whatever was hit.
            if (!SpectatorClient.isSelfSpectator()) {
                return false;
            }

            // A null or non-ray argument hides the frame for a spectator.
            if (!(rawMovingObjectPosition instanceof MovingObjectPosition)) {
                return true;
            }

            MovingObjectPosition position = (MovingObjectPosition) rawMovingObjectPosition;

            // Entity hits and misses are hidden too; only a block hit can keep its outline.
            if (position.field_72313_a != EnumMovingObjectType.TILE) {
                return true;
            }

            Minecraft minecraft = Minecraft.func_71410_x();

            if (minecraft == null) {
                return true;
            }

            WorldClient world = minecraft.field_71441_e;

            if (world == null) {
                return true;
            }

            // Blocks without a tile entity give no IInventory here, so their frame is hidden.
            TileEntity tile = world.func_72796_p(position.field_72311_b, position.field_72312_c, position.field_72309_d);

            return !(tile instanceof IInventory);
        } catch (Throwable throwable) {
            // Any failure falls back to drawing the outline as usual rather than hiding it.
            return false;
        }
    }
}
