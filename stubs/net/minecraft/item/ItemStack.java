// Stand-in for Minecraft 1.6.4's net.minecraft.item.ItemStack (the game is not available here).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/** A stack of an item id with a damage value, an optional tag and optional lore lines. */
public final class ItemStack {
    public int field_77993_c;
    public int stackSize;
    private int damage;
    private NBTTagCompound tag;
    private String[] lore = new String[0];

    public ItemStack(Item item) {
        this(item.field_77779_bT, 1, 0);
    }

    public ItemStack(Item item, int stackSize, int damage) {
        this(item.field_77779_bT, stackSize, damage);
    }

    public ItemStack(int itemId, int stackSize, int damage) {
        this.field_77993_c = itemId;
        this.stackSize = stackSize;
        this.damage = damage;
    }

    /** The item type, or null for an id without one. */
    public Item getItem() {
        return field_77993_c >= 0 && field_77993_c < Item.field_77698_e.length ? Item.field_77698_e[field_77993_c] : null;
    }

    public int func_77960_j() { return damage; }
    public void func_77964_b(int damage) { this.damage = damage; }
    public boolean func_77942_o() { return tag != null; }
    public NBTTagCompound func_77978_p() { return tag; }
    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(field_77993_c, stackSize, damage);
        copy.tag = tag == null ? null : tag.copy();
        copy.lore = lore.clone();
        return copy;
    }

    /** Lore lines shown after the item's own tooltip lines. */
    public ItemStack setLore(String... lines) {
        lore = lines == null ? new String[0] : lines.clone();
        return this;
    }

    public String getDisplayName() {
        Item item = getItem();
        return item != null ? item.getDisplayName(this) : "item." + field_77993_c;
    }

    /** Tooltip: the name, the item's lines, then the lore lines. */
    public List func_82840_a(EntityPlayer player, boolean advanced) {
        List<String> lines = new ArrayList<String>();
        lines.add(getDisplayName());
        Item item = getItem();
        if (item != null) {
            item.func_77624_a(this, player, lines, advanced);
        }
        Collections.addAll(lines, lore);
        return lines;
    }
}
