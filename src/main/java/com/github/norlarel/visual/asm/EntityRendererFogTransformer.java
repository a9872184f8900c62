/*
 * Patches EntityRenderer as it loads: at each void return of every (IF)V method, the method's int
 * argument is passed to a static helper. The class goes through the same parse, edit and rewrite
 * cycle with COMPUTE_FRAMES. If nothing matches, or anything is thrown, the original bytes are
 * returned.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Before every {@code RETURN} of {@code EntityRenderer}'s {@code (IF)V} method
 * ({@code setupFog}), calls {@link com.github.norlarel.potion.DarknessFogOverride}'s
 * {@code apply(int)} with the method's int argument, so Darkness can narrow the fog after vanilla
 * has set it up. The method is found by its descriptor rather than by name.
 */
public final class EntityRendererFogTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.EntityRenderer";
    // setupFog(int, float)
    private static final String TARGET_METHOD_DESC = "(IF)V";

    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/DarknessFogOverride";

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
            // Only the descriptor is compared, so every (IF)V method in the class is patched,
            // under any name.
            for (MethodNode method : classNode.methods) {
                if (!TARGET_METHOD_DESC.equals(method.desc)) {
                    continue;
                }
                // Each insert lands before the RETURN being visited, and the walk then moves past
                // it, so the new nodes are never seen again. A method with three returns gets
                // three calls.
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    // Only void RETURN is checked, which suits a V descriptor. A path that exits
                    // by throwing skips the call.
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList insert = new InsnList();
                        // This relies on an instance method. For (IF)V, slot 0 is this, slot 1 is
                        // the int and slot 2 is the float.
                        insert.add(new VarInsnNode(Opcodes.ILOAD, 1)); // the method's int parameter
                        insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "apply", "(I)V"));
                        method.instructions.insertBefore(insn, insert);
                        patched = true;
                    }
                }
            }

            System.out.println("[GuiAPI] EntityRendererFogTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            if (!patched) {
                System.out.println("[GuiAPI] [WARN] EntityRendererFogTransformer found no " + TARGET_METHOD_DESC + " method in " + TARGET_CLASS + " - Darkness fog narrowing will not render. Class shape likely changed (возможно другая сборка OptiFine/Forge).");
                return basicClass;
            }

            // The pushed int raises the max stack size, which COMPUTE_FRAMES recomputes along with
            // the frames.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] EntityRendererFogTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
