/*
 * Patches GuiIngame as it loads. The class is parsed into an ASM tree, one static call is
 * prepended to each method with the (FZII)V descriptor, and the tree is written back with frames
 * recomputed. If nothing matches, or anything is thrown, the original bytes are returned
 * unchanged.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Injects a call to {@link com.github.norlarel.potion.DarknessOverlayRenderer#render} at the top of
 * {@code GuiIngame.renderGameOverlay}, found by its {@code (FZII)V} descriptor.
 */
public final class DarknessOverlayTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.gui.GuiIngame";
    // renderGameOverlay(float partialTicks, boolean, int, int)
    private static final String TARGET_DESC = "(FZII)V";

    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/DarknessOverlayRenderer";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null array carries no class to parse, so it is returned as is.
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
            // Only the descriptor is compared, so every (FZII)V method of the class gets the call,
            // whatever its name.
            for (MethodNode method : classNode.methods) {
                if (!TARGET_DESC.equals(method.desc)) {
                    continue;
                }
                InsnList insert = new InsnList();
                insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "render", "()V"));
                // Inserting before the first instruction runs render() on entry, before any of the
                // method's own code. The call takes nothing from the stack and leaves nothing on
                // it, so the existing code is undisturbed.
                method.instructions.insertBefore(method.instructions.getFirst(), insert);
                patched = true;
            }

            // Printed on every pass through the target class, whether or not a method matched,
            // along with the input byte count.
            System.out.println("[GuiAPI] DarknessOverlayTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            if (!patched) {
                System.out.println("[GuiAPI] [WARN] DarknessOverlayTransformer found no " + TARGET_DESC + " method in " + TARGET_CLASS + " - Darkness overlay will not render. Class shape likely changed.");
                return basicClass;
            }

            // COMPUTE_FRAMES rebuilds the stack map frames and the max stack size for the edited
            // methods.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] DarknessOverlayTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
