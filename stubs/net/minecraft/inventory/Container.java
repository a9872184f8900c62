// Stand-in for Minecraft 1.6.4's net.minecraft.inventory.Container (the game is not available here).
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

/** The slots a container screen shows, numbered in the order they are added. */
public abstract class Container {
    public List field_75151_b = new ArrayList();

    protected Slot addSlot(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }
}
