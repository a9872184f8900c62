/*
 * Inserts a static call to a lightmap helper at the end of a rendering method, which is found by
 * its descriptor and a constant rather than by its name. transform scans each method that takes
 * one float and returns void, keeps those that push the integer 256 (checked by
 * hasLoopBoundFingerprint), and puts the helper call before each plain RETURN. The class is
 * written out only when at least one call was inserted; otherwise, or on any exception, the
 * original bytes are returned.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class LightmapDarknessTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.EntityRenderer";
    private static final String TARGET_METHOD_DESC = "(F)V";
    private static final int LOOP_BOUND_FINGERPRINT = 256;
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/DarknessLightmapOverride";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patched = false;

            // Every method that passes both tests is patched, not just the first, so if more than
            // one (F)V method pushed the constant, each would call the helper.
            for (MethodNode m : classNode.methods) {
                if (!TARGET_METHOD_DESC.equals(m.desc)) {
                    continue;
                }
                if (!hasLoopBoundFingerprint(m)) {
                    continue;
                }

                // Inserting before each RETURN, not once, makes the helper run on every normal
                // exit path. insertBefore puts the call ahead of the current node, so getNext
                // still moves past the RETURN and never visits the inserted call. A method that
                // exits by throwing never reaches the call.
                for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList call = new InsnList();
                        call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "apply", "()V"));
                        m.instructions.insertBefore(insn, call);
                        patched = true;
                    }
                }
            }

            System.out.println("[GuiAPI] LightmapDarknessTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            // No method was touched, so the original array is returned rather than a re-serialised
            // copy.
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] LightmapDarknessTransformer found no " + TARGET_METHOD_DESC
                        + " method with a " + LOOP_BOUND_FINGERPRINT + "-loop fingerprint in "
                        + TARGET_CLASS + " - Darkness pulse (lightmap) will not render. Class shape likely changed.");
                return basicClass;
            }

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] LightmapDarknessTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /**
     * Returns true at the first instruction that pushes 256. That value is outside BIPUSH's range
     * of -128 to 127, so it appears as SIPUSH, which ASM models as IntInsnNode, unless it is
     * loaded from the constant pool, which shows up as an LdcInsnNode holding an Integer. A method
     * with neither form returns false.
     */
    private static boolean hasLoopBoundFingerprint(MethodNode method) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof IntInsnNode) {
                IntInsnNode iin = (IntInsnNode) insn;
                if (iin.operand == LOOP_BOUND_FINGERPRINT) {
                    return true;
                }
            } else if (insn instanceof LdcInsnNode) {
                Object cst = ((LdcInsnNode) insn).cst;
                if (cst instanceof Integer && ((Integer) cst).intValue() == LOOP_BOUND_FINGERPRINT) {
                    return true;
                }
            }
        }
        return false;
    }
}
