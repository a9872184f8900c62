// Stand-in for Minecraft 1.6.4's net.minecraft.potion.Potion (the game is not available here).
package net.minecraft.potion;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.AttributeModifier;

/**
 * A status effect type. Ids 1-23 are created here with the game's names, liquid colours and icon
 * indexes (8 icons a row; -1 = no icon). The mod finds the colour and icon fields by reflection.
 */
public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];

    private static final String[] NAMES = {null, "moveSpeed", "moveSlowdown", "digSpeed", "digSlowDown",
            "damageBoost", "heal", "harm", "jump", "confusion", "regeneration", "resistance", "fireResistance",
            "waterBreathing", "invisibility", "blindness", "nightVision", "hunger", "weakness", "poison",
            "wither", "healthBoost", "absorption", "saturation"};
    private static final int[] COLORS = {0, 8171462, 5926017, 14270531, 4866583, 9643043, 16262179, 4393481,
            7889559, 5578058, 13458603, 10044730, 14981690, 3035801, 8356754, 2039587, 2039713, 5797459,
            4738376, 5149489, 3484199, 16284963, 2445989, 16262179};
    private static final int[] ICONS = {-1, 0, 1, 2, 3, 4, -1, -1, 10, 11, 7, 14, 15, 16, 8, 13, 12, 9, 5, 6,
            17, 18, 18, -1};
    private static final String BAD = ",2,4,7,9,15,17,18,19,20,";

    static {
        for (int id = 1; id < NAMES.length; id++) {
            Potion p = new Potion(id, BAD.contains("," + id + ","), COLORS[id]).func_76390_b("potion." + NAMES[id]);
            if (ICONS[id] >= 0) {
                p.func_76399_b(ICONS[id] % 8, ICONS[id] / 8);
            }
        }
        // A few attribute modifiers, so potion tooltips list some (plain values of this stand-in).
        field_76425_a[1].addModifier("generic.movementSpeed", 0.2, 2);
        field_76425_a[2].addModifier("generic.movementSpeed", -0.15, 2);
        field_76425_a[5].addModifier("generic.attackDamage", 3.0, 2);
        field_76425_a[18].addModifier("generic.attackDamage", -2.0, 0);
        field_76425_a[21].addModifier("generic.maxHealth", 4.0, 0);
    }

    public final int id;
    private final boolean isBadEffect;
    private int liquidColor;
    private int statusIconIndex = -1;
    private String name = "";
    private final Map<String, AttributeModifier> modifiers = new LinkedHashMap<String, AttributeModifier>();

    protected Potion(int id, boolean isBadEffect, int liquidColor) {
        this.id = id;
        this.isBadEffect = isBadEffect;
        this.liquidColor = liquidColor;
        field_76425_a[id] = this;
    }

    public Potion func_76390_b(String name) {
        this.name = name;
        return this;
    }

    public String func_76393_a() { return name; }

    public Potion func_76399_b(int x, int y) {
        statusIconIndex = x + y * 8;
        return this;
    }

    public boolean func_76400_d() { return statusIconIndex >= 0; }
    public int getStatusIconIndex() { return statusIconIndex; }
    public int getLiquidColor() { return liquidColor; }
    public boolean isBadEffect() { return isBadEffect; }

    /** Attribute name -> modifier for level I. */
    public Map<String, AttributeModifier> getModifiers() { return modifiers; }

    private void addModifier(String attribute, double amount, int operation) {
        modifiers.put(attribute, new AttributeModifier(name + "." + attribute, amount, operation));
    }

    /** "m:ss" of the remaining duration. */
    public static String func_76389_a(PotionEffect effect) {
        int seconds = effect.func_76459_b() / 20;
        int s = seconds % 60;
        return seconds / 60 + ":" + (s < 10 ? "0" : "") + s;
    }
}
