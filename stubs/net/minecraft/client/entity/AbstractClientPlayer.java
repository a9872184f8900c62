// Stand-in for Minecraft 1.6.4's net.minecraft.client.entity.AbstractClientPlayer (the game is not available here).
package net.minecraft.client.entity;

import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A player on the client; skins are never downloaded here. */
public abstract class AbstractClientPlayer extends EntityPlayer {
    public AbstractClientPlayer(World world, String username) {
        super(world, username);
    }

    /** Starts the skin download for that location (nothing to download here). */
    public static ThreadDownloadImageData func_110304_a(ResourceLocation location, String username) {
        return new ThreadDownloadImageData();
    }

    public static ResourceLocation func_110311_f(String username) {
        return new ResourceLocation("skins/" + username);
    }
}
