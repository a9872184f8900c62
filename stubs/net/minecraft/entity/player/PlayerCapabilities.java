// Stand-in for Minecraft 1.6.4's net.minecraft.entity.player.PlayerCapabilities (the game is not available here).
package net.minecraft.entity.player;

/** Flying state and fly speed of a player. */
public class PlayerCapabilities {
    public boolean field_75100_b;
    public boolean field_75101_c;
    private float flySpeed = 0.05F;

    public float func_75093_a() { return flySpeed; }
    public void func_75092_a(float speed) { flySpeed = speed; }
}
