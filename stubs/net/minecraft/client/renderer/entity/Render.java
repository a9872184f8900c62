// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.entity.Render (the game is not available here).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

/** Draws one kind of entity at a camera-relative position. */
public abstract class Render {
    public abstract void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks);
}
