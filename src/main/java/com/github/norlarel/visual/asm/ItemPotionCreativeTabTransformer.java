/*
 * Passes the last parameter of one potion item method to a static helper just before every plain
 * return. transform picks the first method whose descriptor isIntThenTwoObjectParamsVoid accepts.
 * It builds the two-instruction call once, then inserts a fresh copy from cloneForInsertion before
 * each RETURN. If no method matches or no RETURN is found, the original bytes are returned.
 */
package com.github.norlarel.visual.asm;

import java.util.Collections;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Добавляет новые зелья в Creative: в первый метод {@code ItemPotion} вида
 * {@code (I, L...;, L...;)V} перед каждым {@code RETURN} вставляется вызов
 * {@code PotionBottleCreativeHelper.addCustomPotions(arg3)}.
 */
public final class ItemPotionCreativeTabTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.item.ItemPotion";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/PotionBottleCreativeHelper";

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
                if (isIntThenTwoObjectParamsVoid(candidate.desc)) {
                    method = candidate;
                    break;
                }
            }

            if (method == null) {
                System.out.println("[GuiAPI] [WARN] ItemPotionCreativeTabTransformer found no "
                        + "(int,Object,Object)->void method in " + TARGET_CLASS + " - new potions (id "
                        + "24-29) will not appear in Creative. Class shape likely changed.");
                return basicClass;
            }

            InsnList inject = new InsnList();
            // Slot 3 is the second object parameter of an instance method laid out as this, int,
            // object, object. That value is the one handed to the helper.
            inject.add(new VarInsnNode(Opcodes.ALOAD, 3));
            inject.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HELPER_INTERNAL, "addCustomPotions", "(Ljava/lang/Object;)V"));

            boolean insertedAny = false;
            // Each RETURN is one exit path, so a method with three void returns gets three copies.
            // Copies land before the current node, and the walk continues from that node's next
            // one, so inserted nodes are never revisited. Only the RETURN opcode counts; exits by
            // throw get no call.
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (insn.getOpcode() != Opcodes.RETURN) {
                    continue;
                }
                method.instructions.insertBefore(insn, cloneForInsertion(inject));
                insertedAny = true;
            }

            // A matched method with no RETURN, for example one that always throws, is left
            // unpatched.
            if (!insertedAny) {
                System.out.println("[GuiAPI] [WARN] ItemPotionCreativeTabTransformer matched "
                        + TARGET_CLASS + " but found no RETURN to inject before - new potions (id "
                        + "24-29) will not appear in Creative.");
                return basicClass;
            }

            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] ItemPotionCreativeTabTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /** Совпадает с {@code (IL...;L...;)V} - int первым и ровно два параметра-объекта. */
    private static boolean isIntThenTwoObjectParamsVoid(String desc) {
        if (desc == null || !desc.startsWith("(I") || !desc.endsWith(")V")) {
            return false;
        }
        String params = desc.substring(2, desc.length() - 2);
        int count = 0;
        for (int i = 0; i < params.length(); ) {
            char c = params.charAt(i);
            if (c != 'L') {
                return false; // любой другой тип - не совпадение
            }
            // The semicolon ends the class name, so the next parameter starts right after it. A
            // name with no terminating semicolon rejects the descriptor.
            int semi = params.indexOf(';', i);
            if (semi < 0) {
                return false;
            }
            count++;
            i = semi + 1;
        }
        return count == 2;
    }

    /** Безопасная копия инъекции для каждого RETURN - инструкции в InsnList переиспользовать нельзя. */
    private static InsnList cloneForInsertion(InsnList template) {
        // An ASM instruction node belongs to only one list, so each insertion needs fresh clones.
        // The empty label map is enough because the template holds no labels.
        InsnList copy = new InsnList();
        for (AbstractInsnNode insn = template.getFirst(); insn != null; insn = insn.getNext()) {
            copy.add(insn.clone(Collections.<LabelNode, LabelNode>emptyMap()));
        }
        return copy;
    }
}
