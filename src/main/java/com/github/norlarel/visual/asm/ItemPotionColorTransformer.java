/*
 * Replaces the body of the potion item's first method shaped (object, int) -> int with a static
 * call that receives this, the object and the int. The method returns the helper's int result
 * directly. If no method matches, or anything fails, the class bytes come back unchanged.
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
 * Перекрашивает бутылки зелий в инвентаре: первый метод {@code ItemPotion} вида
 * {@code (L...;I)I} целиком заменяется вызовом
 * {@code PotionBottleColorHelper.getColor(this, arg1, arg2)}.
 */
public final class ItemPotionColorTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.item.ItemPotion";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/PotionBottleColorHelper";
    /** Ищем по сигнатуре без маппинг-зависимых имён. */
    private static final String DESC_SUFFIX = "I)I";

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
                if (candidate.desc.startsWith("(L") && candidate.desc.endsWith(";" + DESC_SUFFIX)) {
                    method = candidate;
                    break;
                }
            }

            if (method == null) {
                System.out.println("[GuiAPI] [WARN] ItemPotionColorTransformer found no (Object,int)->int "
                        + "method in " + TARGET_CLASS + " - custom potion bottle color will stay "
                        + "default water-blue for our new effects (24-29). Class shape likely changed.");
                return basicClass;
            }

            // The old body, its exception table and its local variable entries go together,
            // because those entries refer to labels of the removed code.
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
                method.localVariables.clear();
            }
            InsnList body = new InsnList();
            // In an instance method, slot 0 is this, slot 1 is the object parameter and slot 2 is
            // the int. They are forwarded in that order to match the helper's descriptor.
            body.add(new VarInsnNode(Opcodes.ALOAD, 0));
            body.add(new VarInsnNode(Opcodes.ALOAD, 1));
            body.add(new VarInsnNode(Opcodes.ILOAD, 2));
            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HELPER_INTERNAL, "getColor", "(Ljava/lang/Object;Ljava/lang/Object;I)I"));
            body.add(new InsnNode(Opcodes.IRETURN));
            method.instructions.add(body);

            // Frames and the maximum stack are recomputed for the new five-instruction body.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] ItemPotionColorTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
