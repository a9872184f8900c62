// Stand-in for Minecraft 1.6.4's net.minecraft.item.Item (the game is not available here).
package net.minecraft.item;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Icon;

/**
 * An item type. Ids are 256 + the constructor's index, registered in itemsList. The host registers
 * the icons of every item with {@link #registerAllIcons} when it stitches the items atlas.
 */
public class Item {
    public static final Item[] field_77698_e = new Item[32000];
    /** The potion item (id 373). */
    public static final ItemPotion field_77726_bs = new ItemPotion(117);

    public final int field_77779_bT;
    protected final String iconName;
    protected Icon itemIcon;

    public Item(int index, String iconName) {
        this.field_77779_bT = 256 + index;
        this.iconName = iconName;
        field_77698_e[field_77779_bT] = this;
    }

    /** Tint of the icon of a stack in a render pass (white: untinted). */
    public int func_82790_a(ItemStack stack, int pass) {
        return 0xFFFFFF;
    }

    /** Icon for a damage value. */
    public Icon func_77617_a(int damage) {
        return itemIcon;
    }

    /** Icon for a damage value in a render pass. */
    public Icon func_77618_c(int damage, int pass) {
        return func_77617_a(damage);
    }

    /** Registers this item's icons in the items atlas. */
    public void func_94581_a(TextureMap map) {
        itemIcon = map.func_94245_a(iconName);
    }

    public String getDisplayName(ItemStack stack) {
        return "item." + iconName;
    }

    /** Adds the item's own tooltip lines after the name. */
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
    }

    /** Called by the host once per items-atlas stitch. */
    public static void registerAllIcons(TextureMap map) {
        for (Item item : field_77698_e) {
            if (item != null) {
                item.func_94581_a(map);
            }
        }
    }
}
