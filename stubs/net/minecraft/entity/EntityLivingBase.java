// Stand-in for Minecraft 1.6.4's net.minecraft.entity.EntityLivingBase (the game is not available here).
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

/**
 * A living entity with health and potion effects. As on the client, durations count down each tick
 * but effects are not removed at 0.
 */
public abstract class EntityLivingBase extends Entity {
    private final Map<Integer, PotionEffect> activePotionsMap = new LinkedHashMap<Integer, PotionEffect>();
    public float field_70747_aH = 0.02F;
    public float health = 20.0F;

    public EntityLivingBase(World world) {
        super(world);
    }

    public void func_70690_d(PotionEffect effect) {
        activePotionsMap.put(effect.func_76456_a(), effect);
    }

    public Collection func_70651_bq() {
        return activePotionsMap.values();
    }

    public boolean func_70644_a(Potion potion) {
        return activePotionsMap.containsKey(potion.id);
    }

    public PotionEffect func_70660_b(Potion potion) {
        return activePotionsMap.get(potion.id);
    }

    public void func_82170_o(int id) {
        activePotionsMap.remove(id);
    }

    /** Ground speed (a sprint adds 30 %). */
    public float func_70689_ay() {
        return func_70051_ag() ? 0.13F : 0.1F;
    }

    /** Invisible while the Invisibility effect (14) is on. */
    @Override
    public boolean isInvisible() {
        return activePotionsMap.containsKey(14);
    }

    public void attackEntityFrom(Entity source, float amount) {
        health -= amount;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        for (PotionEffect effect : activePotionsMap.values()) {
            effect.tick();
        }
    }
}
