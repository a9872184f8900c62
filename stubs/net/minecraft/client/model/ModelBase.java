// Stand-in for Minecraft 1.6.4's net.minecraft.client.model.ModelBase (the game is not available here).
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.entity.Entity;

/** A model drawn as a plain box the size of its entity, feet at the origin, in the current colour. */
public abstract class ModelBase {
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        double w = entity.width / 2;
        RenderBlocks.drawBox(-w, 0, -w, w, entity.height, w);
    }
}
