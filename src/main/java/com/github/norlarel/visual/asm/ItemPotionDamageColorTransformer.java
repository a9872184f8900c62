/*
 * Replaces the body of the potion item's first (int) -> int method with a call to a static helper,
 * which maps the int argument to a color that is returned as is. If no method matches, or any
 * error occurs, the original class bytes are kept.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Цвет облака брошенного зелья: тело первого метода {@code ItemPotion} вида
 * {@code (I)I} (кроме конструктора) целиком заменяется вызовом
 * {@code PotionThrowColorHelper.colorFromDamage(arg1)}.
 */
public final class ItemPotionDamageColorTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.item.ItemPotion";
    private static final String TARGET_DESC = "(I)I";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/PotionThrowColorHelper";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            MethodNode method = null;
            for (MethodNode candidate : classNode.methods) {
                // The name check rejects constructors. Of the rest, the first method in class
                // order with exactly one int parameter and an int result is taken.
                if (TARGET_DESC.equals(candidate.desc) && !"<init>".equals(candidate.name)) {
                    method = candidate;
                    break;
                }
            }

            if (method == null) {
                System.out.println("[GuiAPI] [WARN] ItemPotionDamageColorTransformer found no "
                        + "(int)->int method in " + TARGET_CLASS + " - splash particle cloud "
                        + "will stay default water-blue for our new effects (24-29). Class shape "
                        + "likely changed.");
                return basicClass;
            }

            // Exception entries and local variable entries refer to labels of the body being
            // removed, so they are cleared along with it.
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
                method.localVariables.clear();
            }
            InsnList body = new InsnList();
            // Slot 1 is the int argument of an instance method; slot 0, this, is not passed.
            body.add(new VarInsnNode(Opcodes.ILOAD, 1));
            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HELPER_INTERNAL, "colorFromDamage", "(I)I"));
            body.add(new InsnNode(Opcodes.IRETURN));
            method.instructions.add(body);

            // COMPUTE_FRAMES lets the writer size the stack and frames for the new
            // three-instruction body.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] ItemPotionDamageColorTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
