// Stand-in for the Leaderboard mod's GuiAbstract screen base (com.dimach.leaderboard), which cannot be had here.
package com.dimach.leaderboard.client;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;

/** The leaderboard screens' base: a container screen that keeps GuiContainer's item tooltip (it declares no func_74184_a). */
public class GuiAbstract extends GuiContainer {
    public GuiAbstract(Container container) {
        super(container);
    }
}
