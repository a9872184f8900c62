// Stand-in for Minecraft 1.6.4's net.minecraft.client.settings.GameSettings (the game is not available here).
package net.minecraft.client.settings;

public class GameSettings {
    /** gammaSetting. */
    public float field_74333_Y = 0.0F;
    /** guiScale, 0 = auto. */
    public int field_74335_Z = 0;
}
