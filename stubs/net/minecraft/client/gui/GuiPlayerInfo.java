// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiPlayerInfo (the game is not available here): a tab-list entry.
package net.minecraft.client.gui;

public class GuiPlayerInfo {
    public final String field_78831_a;

    public GuiPlayerInfo(String name) {
        this.field_78831_a = name;
    }
}
