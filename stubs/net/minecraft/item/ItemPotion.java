// Stand-in for Minecraft 1.6.4's net.minecraft.item.ItemPotion (the game is not available here).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.I18n;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionHelper;
import net.minecraft.util.Icon;

/**
 * The potion item. Method order matters: the coremod patches the first (stack, int)I, the first
 * (I)I, the first (I, obj, obj)V, the first (I)Icon and (II)Icon, and every Multimap.entries() call.
 * Damage bit 16384 = splash. Render pass 0 is the tinted overlay, pass 1 the bottle.
 */
public class ItemPotion extends Item {
    private static Icon drinkableIcon;
    private static Icon splashIcon;
    private static Icon overlayIcon;

    public ItemPotion(int index) {
        super(index, "potion");
    }

    /** Tint per pass: the liquid colour on pass 0, white otherwise. */
    @Override
    public int func_82790_a(ItemStack stack, int pass) {
        return pass > 0 ? 0xFFFFFF : func_77620_a(stack.func_77960_j());
    }

    /** Liquid colour of a damage value. */
    public int func_77620_a(int damage) {
        return PotionHelper.func_77915_a(damage, false);
    }

    /** Creative sub-items: water, then a drinkable potion of each effect of the damage rule (1-15). */
    public void getSubItems(int itemId, CreativeTabs tab, List list) {
        list.add(new ItemStack(this, 1, 0));
        for (int id = 1; id < 16; id++) {
            if (Potion.field_76425_a[id] != null) {
                list.add(new ItemStack(this, 1, id));
            }
        }
    }

    @Override
    public Icon func_77617_a(int damage) {
        return isSplash(damage) ? splashIcon : drinkableIcon;
    }

    @Override
    public Icon func_77618_c(int damage, int pass) {
        return pass == 0 ? overlayIcon : func_77617_a(damage);
    }

    public static boolean isSplash(int damage) {
        return (damage & 16384) != 0;
    }

    /** Effects of a stack: its CustomPotionEffects tag if present, else those of its damage. */
    public List func_77832_l(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b("CustomPotionEffects")) {
            List<PotionEffect> list = new ArrayList<PotionEffect>();
            NBTTagList effects = tag.getTagList("CustomPotionEffects");
            for (int i = 0; i < effects.tagCount(); i++) {
                NBTTagCompound e = (NBTTagCompound) effects.tagAt(i);
                list.add(new PotionEffect(e.getByte("Id"), e.getInteger("Duration"), e.getByte("Amplifier")));
            }
            return list;
        }
        return PotionHelper.getEffects(stack.func_77960_j());
    }

    /** Tooltip: one line per effect, then the attribute modifiers the effects bring. */
    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        Multimap<String, AttributeModifier> modifiers = HashMultimap.create();
        List effects = func_77832_l(stack);
        if (effects.isEmpty()) {
            lines.add(I18n.func_135053_a("potion.empty"));
        }
        for (Object o : effects) {
            PotionEffect effect = (PotionEffect) o;
            Potion potion = Potion.field_76425_a[effect.func_76456_a()];
            if (potion == null) {
                continue;
            }
            String line = I18n.func_135053_a(potion.func_76393_a());
            if (effect.func_76458_c() > 0) {
                line += " " + (effect.func_76458_c() + 1);
            }
            lines.add(line + " (" + Potion.func_76389_a(effect) + ")");
            for (Map.Entry<String, AttributeModifier> m : potion.getModifiers().entrySet()) {
                AttributeModifier base = m.getValue();
                modifiers.put(m.getKey(), new AttributeModifier(base.getName(),
                        base.func_111164_d() * (effect.func_76458_c() + 1), base.func_111169_c()));
            }
        }
        if (modifiers.isEmpty()) {
            return;
        }
        lines.add("");
        lines.add(I18n.func_135053_a("potion.effects.whenDrank"));
        for (Object o : modifiers.entries()) {
            Map.Entry<String, AttributeModifier> e = (Map.Entry<String, AttributeModifier>) o;
            double amount = e.getValue().func_111164_d();
            double shown = e.getValue().func_111169_c() == 0 ? amount : amount * 100;
            lines.add((amount >= 0 ? "+" : "") + String.format("%.2f", shown)
                    + (e.getValue().func_111169_c() == 0 ? " " : "% ") + e.getKey());
        }
    }

    @Override
    public String getDisplayName(ItemStack stack) {
        List effects = func_77832_l(stack);
        String kind = isSplash(stack.func_77960_j()) ? "Splash Potion" : "Potion";
        if (effects.isEmpty()) {
            return isSplash(stack.func_77960_j()) ? kind : "Water Bottle";
        }
        Potion p = Potion.field_76425_a[((PotionEffect) effects.get(0)).func_76456_a()];
        return kind + " of " + (p == null ? "?" : I18n.func_135053_a(p.func_76393_a()));
    }

    @Override
    public void func_94581_a(TextureMap map) {
        drinkableIcon = map.func_94245_a("potion_bottle_drinkable");
        splashIcon = map.func_94245_a("potion_bottle_splash");
        overlayIcon = map.func_94245_a("potion_overlay");
    }

    /** Icon by short name: bottle_drinkable, bottle_splash or overlay. */
    public static Icon func_94589_d(String name) {
        return "overlay".equals(name) ? overlayIcon : "bottle_splash".equals(name) ? splashIcon
                : "bottle_drinkable".equals(name) ? drinkableIcon : null;
    }
}
