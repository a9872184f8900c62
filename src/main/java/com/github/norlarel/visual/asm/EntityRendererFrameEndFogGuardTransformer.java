/*
 * Patches EntityRenderer as it loads by turning fog off at each void return of every (FJ)V method.
 * The class is read into an ASM tree, edited and rewritten with frames recomputed. If nothing
 * matches, or anything is thrown, the original bytes are returned.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.lwjgl.opengl.GL11;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Inserts {@code GL11.glDisable(GL_FOG)} before every {@code RETURN} of {@code EntityRenderer}'s
 * {@code (FJ)V} method, so fog left enabled during the frame does not leak past its end.
 */
public final class EntityRendererFrameEndFogGuardTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.EntityRenderer";
    /**
     * Only this descriptor is compared, so all (FJ)V methods in the class are patched regardless
     * of name. Their float and long parameters are never read.
     */
    private static final String TARGET_DESC = "(FJ)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) {
            return null;
        }
        if (!TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }
        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patched = false;
            for (MethodNode method : classNode.methods) {
                if (!TARGET_DESC.equals(method.desc)) {
                    continue;
                }
                // A copy goes before each RETURN visited, so every exit through a return disables
                // fog. The added nodes lie behind the cursor and are not revisited.
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList insert = new InsnList();
                        // SIPUSH's signed 16-bit operand holds GL11.GL_FOG. glDisable(I)V pops
                        // that int, so the stack at the return is unchanged.
                        insert.add(new IntInsnNode(Opcodes.SIPUSH, GL11.GL_FOG));
                        insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "org/lwjgl/opengl/GL11", "glDisable", "(I)V"));
                        method.instructions.insertBefore(insn, insert);
                        patched = true;
                    }
                }
            }

            // Logged each time the class passes through, matched or not, with its input byte
            // count.
            System.out.println("[GuiAPI] EntityRendererFrameEndFogGuardTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            if (!patched) {
                System.out.println("[GuiAPI] [WARN] EntityRendererFrameEndFogGuardTransformer found no " + TARGET_DESC + " method in " + TARGET_CLASS + " - fog will keep leaking past the end of the frame. Class shape likely changed.");
                return basicClass;
            }

            // COMPUTE_FRAMES rebuilds the frames and the max stack size that the inserted push
            // needs.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] EntityRendererFrameEndFogGuardTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
