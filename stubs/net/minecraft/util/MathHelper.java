// Stand-in for Minecraft 1.6.4's net.minecraft.util.MathHelper (the game is not available here).
package net.minecraft.util;

/** Small math helpers. */
public class MathHelper {
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
