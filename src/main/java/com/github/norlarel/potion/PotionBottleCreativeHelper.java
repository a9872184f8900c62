package com.github.norlarel.potion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Добавляет в креативный список зелья с {@code CustomPotionEffects} для
 * эффектов 1..29, кроме тех, что есть в {@link #REAL_VANILLA_RECIPE_IDS}:
 * обычные и взрывные, с двумя длительностями, а затем lingering-варианты
 * всех взрывных зелий списка.
 */
public final class PotionBottleCreativeHelper {

    /** Обычная и увеличенная длительность в тиках. */
    private static final int[] DURATION_TICKS = {3600, 9600};

    /** Сдвиг ID эффекта в damage-значении. */
    private static final int EFFECT_ID_SHIFT = 8;

    /** Damage-бит увеличенной длительности. */
    private static final short EXTENDED_DURATION_BIT = 128;

    /** Damage-бит взрывного зелья. */
    private static final short SPLASH_BIT = 16384;

    /** Damage-бит, помечающий зелья, созданные этим хелпером. */
    static final short CUSTOM_MARKER_BIT = 8192; // 0x2000

    /** ID эффектов, для которых зелья не добавляются. */
    private static final Set<Integer> REAL_VANILLA_RECIPE_IDS = new HashSet<>(Arrays.asList(
            1, 2, 5, 6, 7, 10, 12, 14, 16, 18, 19));

    private PotionBottleCreativeHelper() {
    }

    /** Дополняет переданный {@code List<ItemStack>}; ошибки только логируются. */
    public static void addCustomPotions(Object creativeList) {
        try {
            List<ItemStack> list = (List<ItemStack>) creativeList;
            // This range is inclusive. 18 IDs remain after the exclusions, each giving 4 stacks
            // (72), plus 36 lingering copies, for 108 added.
            for (int effect = 1; effect <= 29; effect++) {
                if (REAL_VANILLA_RECIPE_IDS.contains(effect)) {
                    continue;
                }
                // Per effect, the order is plain 3600, plain 9600, splash 3600, splash 9600.
                for (int ticks : DURATION_TICKS) {
                    list.add(buildStack(effect, false, ticks));
                }
                for (int ticks : DURATION_TICKS) {
                    list.add(buildStack(effect, true, ticks));
                }
            }
            // This scans the whole list, so matching splash stacks that were present before this
            // call also get lingering copies.
            addLingeringVariants(list);
        } catch (Throwable t) {
            // A failure part-way leaves the stacks already added in the list.
            System.out.println("[GuiAPI] [ERROR] PotionBottleCreativeHelper.addCustomPotions failed: " + t);
        }
    }

    /** Для каждого взрывного зелья в списке добавляет копию с {@link LingeringPotionIcons#LINGERING_BIT}. */
    private static void addLingeringVariants(List<ItemStack> list) {
        // Iterating a copy avoids ConcurrentModificationException while appending and keeps new
        // lingering stacks from being revisited.
        List<ItemStack> source = new ArrayList<>(list);
        for (ItemStack stack : source) {
            if (stack == null || stack.field_77993_c != Item.field_77726_bs.field_77779_bT) {
                continue;
            }
            int damage = stack.func_77960_j();
            // Stacks that are already lingering are skipped, so no second copy is made.
            if ((damage & SPLASH_BIT) == 0 || LingeringPotionIcons.isLingering(damage)) {
                continue;
            }
            // The copy leaves the splash original's damage unchanged. For example, 30848 | 16
            // gives 30864.
            ItemStack lingering = stack.func_77946_l();
            lingering.func_77964_b(damage | LingeringPotionIcons.LINGERING_BIT);
            list.add(lingering);
        }
    }

    /**
     * IDs up to 31 stay in bits 8..12, below the marker bit (31 << 8 = 7936). A larger ID would
     * overlap 8192.
     */
    private static ItemStack buildStack(int effectId, boolean splash, int durationTicks) {
        // Увеличенная — любая длительность больше обычной.
        boolean extended = durationTicks > DURATION_TICKS[0];
        // For example, effect 24, splash, 9600 ticks gives 8192 | 6144 | 16384 | 128 = 30848.
        int damage = CUSTOM_MARKER_BIT
                | (effectId << EFFECT_ID_SHIFT)
                | (splash ? SPLASH_BIT : 0)
                | (extended ? EXTENDED_DURATION_BIT : 0);
        ItemStack stack = new ItemStack(Item.field_77726_bs, 1, damage);
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        NBTTagCompound effect = new NBTTagCompound();
        // Id is stored as a byte, and 1..29 fits.
        effect.func_74774_a("Id", (byte) effectId);
        effect.func_74774_a("Amplifier", (byte) 0);
        effect.func_74768_a("Duration", durationTicks);
        effect.func_74757_a("Ambient", false);
        list.func_74742_a(effect);
        tag.func_74782_a("CustomPotionEffects", list);
        stack.func_77982_d(tag);
        return stack;
    }
}
