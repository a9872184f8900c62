// Stand-in for Minecraft 1.6.4's net.minecraft.entity.ai.attributes.AttributeModifier (the game is not available here).
package net.minecraft.entity.ai.attributes;

/** A named amount applied to an attribute by an operation (0 add, 1 and 2 multiply). */
public class AttributeModifier {
    private final String name;
    private final double amount;
    private final int operation;

    public AttributeModifier(String name, double amount, int operation) {
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public String getName() { return name; }
    public double func_111164_d() { return amount; }
    public int func_111169_c() { return operation; }
}
