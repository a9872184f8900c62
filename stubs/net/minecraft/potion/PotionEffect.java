// Stand-in for Minecraft 1.6.4's net.minecraft.potion.PotionEffect (the game is not available here).
package net.minecraft.potion;

/** An effect id with its remaining duration (ticks) and amplifier (0 = level I). */
public class PotionEffect {
    private final int id;
    private int duration;
    private final int amplifier;

    public PotionEffect(int id, int duration, int amplifier) {
        this.id = id;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int func_76456_a() { return id; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }

    /** One game tick: the duration counts down to 0 and stays there. */
    public void tick() {
        if (duration > 0) {
            duration--;
        }
    }
}
