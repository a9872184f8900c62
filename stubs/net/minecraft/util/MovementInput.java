// Stand-in for Minecraft 1.6.4's net.minecraft.util.MovementInput (the game is not available here).
package net.minecraft.util;

import org.lwjgl.input.Keyboard;

/** The player's movement keys: W/S forward, A/D strafe, Space jump, Left Shift sneak. */
public class MovementInput {
    public float field_78902_a;
    public float field_78900_b;
    public boolean field_78901_c;
    public boolean field_78899_d;

    /** Reads the keys once per tick (nothing pressed when there is no keyboard). */
    public void func_78898_a() {
        boolean on = Keyboard.isCreated();
        field_78900_b = (on && Keyboard.isKeyDown(Keyboard.KEY_W) ? 1 : 0) - (on && Keyboard.isKeyDown(Keyboard.KEY_S) ? 1 : 0);
        field_78902_a = (on && Keyboard.isKeyDown(Keyboard.KEY_A) ? 1 : 0) - (on && Keyboard.isKeyDown(Keyboard.KEY_D) ? 1 : 0);
        field_78901_c = on && Keyboard.isKeyDown(Keyboard.KEY_SPACE);
        field_78899_d = on && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT);
        if (field_78899_d) {
            field_78902_a *= 0.3F;
            field_78900_b *= 0.3F;
        }
    }
}
