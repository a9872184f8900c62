package com.github.norlarel.potion;

import java.util.List;

import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionHelper;

/**
 * Цвет бутылки зелья. Для проходов больше 0 — белый; для зелий с
 * {@code CustomPotionEffects} цвет считается по списку эффектов, иначе — по
 * damage-значению. При любой ошибке возвращается белый.
 */
public final class PotionBottleColorHelper {

    private PotionBottleColorHelper() {
    }

    /**
     * Both objects are cast inside the try, so a wrong type is caught and yields white.
     */
    public static int getColor(Object thisItemPotion, Object itemStackObj, int renderPass) {
        // Every pass above 0 is white, whatever the stack.
        if (renderPass > 0) {
            return 0xFFFFFF;
        }
        try {
            ItemStack stack = (ItemStack) itemStackObj;
            ItemPotion potionItem = (ItemPotion) thisItemPotion;
            NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : null;
            // Only a CustomPotionEffects tag routes to the effect list. A null or empty list falls
            // back to the damage-based colour.
            if (tag != null && tag.func_74764_b("CustomPotionEffects")) {
                List<Object> effects = (List<Object>) potionItem.func_77832_l(stack);
                if (effects != null && !effects.isEmpty()) {
                    return PotionHelper.func_77911_a(effects);
                }
            }
            return potionItem.func_77620_a(stack.func_77960_j());
        } catch (Throwable t) {
            return 0xFFFFFF;
        }
    }
}
