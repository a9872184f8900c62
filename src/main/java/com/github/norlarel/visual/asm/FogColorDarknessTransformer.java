/*
 * Patches EntityRenderer as it loads by calling a static darkening helper at each void return of
 * the (F)V methods that call glClearColor. Candidates are filtered by descriptor first and then by
 * an instruction scan in callsGlClearColor. Methods that pass both tests are edited in the ASM
 * tree, and the class is rewritten with frames recomputed. If nothing matches, or anything is
 * thrown, the original bytes are returned.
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

/**
 * Before every {@code RETURN} of the {@code (F)V} method of {@code EntityRenderer} that calls
 * {@code GL11.glClearColor} (the fog colour update), calls
 * {@link com.github.norlarel.potion.DarknessFogOverride}'s {@code darkenClearColor()}, so Darkness
 * darkens the sky/background colour vanilla has just computed.
 */
public final class FogColorDarknessTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.EntityRenderer";
    // Several methods share this descriptor; callsGlClearColor picks the fog colour one
    private static final String TARGET_METHOD_DESC = "(F)V";
    private static final String GL_CLEAR_COLOR_OWNER = "org/lwjgl/opengl/GL11";
    private static final String GL_CLEAR_COLOR_NAME = "glClearColor";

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
            for (MethodNode method : classNode.methods) {
                // Both tests must pass. A (F)V method without glClearColor is skipped, and so is a
                // glClearColor caller with another descriptor. The cheaper descriptor test runs
                // first.
                if (!TARGET_METHOD_DESC.equals(method.desc) || !callsGlClearColor(method)) {
                    continue;
                }
                // Each insert goes before the RETURN being visited and stays behind the cursor.
                // The helper therefore runs after whatever the method did before that exit,
                // including its glClearColor call when that call was reached.
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList insert = new InsnList();
                        // The helper neither takes values from the stack nor leaves any on it.
                        insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "darkenClearColor", "()V"));
                        method.instructions.insertBefore(insn, insert);
                        patched = true;
                    }
                }
            }

            System.out.println("[GuiAPI] FogColorDarknessTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            if (!patched) {
                System.out.println("[GuiAPI] [WARN] FogColorDarknessTransformer found no " + TARGET_METHOD_DESC + " method calling " + GL_CLEAR_COLOR_NAME + " in " + TARGET_CLASS + " - небо/фон Darkness не будет затемняться. Class shape likely changed.");
                return basicClass;
            }

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] FogColorDarknessTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /**
     * Whether the method contains a call to {@code GL11.glClearColor}; tells the fog colour method
     * apart from other methods with the same descriptor.
     */
    private static boolean callsGlClearColor(MethodNode method) {
        // A linear scan over the whole instruction list that stops at the first hit.
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof MethodInsnNode) {
                MethodInsnNode min = (MethodInsnNode) insn;
                // Owner and name are compared, but not the descriptor, so any GL11.glClearColor
                // overload counts.
                if (GL_CLEAR_COLOR_OWNER.equals(min.owner) && GL_CLEAR_COLOR_NAME.equals(min.name)) {
                    return true;
                }
            }
        }
        // Reached when no instruction is a GL11.glClearColor call. This includes an empty list,
        // where getFirst() is null and the loop body never runs.
        return false;
    }
}
