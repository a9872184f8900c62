/*
 * Patches GuiIngame as it loads by prepending glDisable(GL_FOG) to each (FZII)V method, which is
 * parsed and rewritten as an ASM tree with frames recomputed. When nothing matches, every method's
 * name and descriptor is logged before the original bytes are returned. The original bytes are
 * also returned when anything is thrown.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.lwjgl.opengl.GL11;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Inserts {@code GL11.glDisable(GL_FOG)} at the start of {@code GuiIngame.renderGameOverlay}, so
 * fog left enabled by a 3D rendering pass does not affect the 2D HUD. Harmless when fog is
 * already off. Keyed on the {@code (FZII)V} descriptor, like {@link DarknessOverlayTransformer}.
 */
public final class GuiOverlayFogGuardTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.gui.GuiIngame";
    private static final String TARGET_DESC = "(FZII)V";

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
                // Any method with this descriptor matches, under any name.
                // DarknessOverlayTransformer also prepends to this method, and whichever of the
                // two inserts last ends up first.
                if (!TARGET_DESC.equals(method.desc)) {
                    continue;
                }
                InsnList insert = new InsnList();
                // SIPUSH's signed 16-bit operand holds GL11.GL_FOG, and glDisable(I)V consumes it.
                insert.add(new IntInsnNode(Opcodes.SIPUSH, GL11.GL_FOG));
                insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "org/lwjgl/opengl/GL11", "glDisable", "(I)V"));
                // Inserting before the first instruction makes the call run ahead of any of the
                // method's own code.
                method.instructions.insertBefore(method.instructions.getFirst(), insert);
                patched = true;
            }

            if (!patched) {
                // Each entry is a newline and indent followed by the name joined to the
                // descriptor, such as renderGameOverlay(FZII)V. The log then shows one method per
                // line.
                StringBuilder allMethods = new StringBuilder();
                for (MethodNode m : classNode.methods) {
                    allMethods.append("\n    ").append(m.name).append(m.desc);
                }
                System.out.println("[GuiAPI] [WARN] GuiOverlayFogGuardTransformer found no " + TARGET_DESC + " method in " + TARGET_CLASS + " - HUD fog leak guard will not run. Class shape likely changed. All methods in this class:" + allMethods);
                return basicClass;
            }
            // Unlike the sibling transformers, this success line is printed only after a method
            // matched.
            System.out.println("[GuiAPI] GuiOverlayFogGuardTransformer: класс " + transformedName + " обработан, patched=true (bytes=" + basicClass.length + ")");

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] GuiOverlayFogGuardTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
