/*
 * Prepends a guard to one tooltip method in each class listed in TARGETS. transform picks the
 * matching entry and hands its class, method and field names to patch. patch parses the class and
 * finds every method with that name and the (ItemStack, int, int) void descriptor. It inserts code
 * that calls the static helper draw with the stack and coordinates derived from the class's own x
 * and y fields, and returns early when draw reports true. Unmatched classes, methods that can't be
 * found, and any exception all yield the original bytes.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Adds {@link CustomTooltipHelper#draw} to the top of the tooltip method
 * ({@code GuiBase.func_74184_a}) of the listed GUI classes.
 *
 * <p>When the helper draws a tooltip it short-circuits the whole method, so the host's
 * plain tooltip is suppressed; otherwise the original method runs untouched. If the
 * target isn't present, logs a warning and returns the bytes unmodified.
 */
public final class VendorTooltipTransformer implements IClassTransformer {

    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/asm/CustomTooltipHelper";
    /**
     * The target method and the helper take the same (ItemStack, int, int) arguments; the helper's
     * copy returns boolean instead of void.
     */
    private static final String METHOD_DESC = "(Lnet/minecraft/item/ItemStack;II)V";

    /**
     * {target class, method name, gui x field, gui y field}.
     */
    private static final String[][] TARGETS = {
            {"weozeoo.cases.client.GuiBase", "func_74184_a", "guiX", "guiY"},
    };

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) {
            return null;
        }
        // Entries are checked in order, and the first whose class name equals transformedName is
        // patched; any other class passes through untouched.
        for (String[] t : TARGETS) {
            if (t[0].equals(transformedName)) {
                return patch(basicClass, t[0], t[1], t[2], t[3]);
            }
        }
        return basicClass;
    }

    private byte[] patch(byte[] basicClass, String targetClass, String methodName, String guiXField, String guiYField) {
        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            // GETFIELD needs the owner in internal slash form, so weozeoo.cases.client.GuiBase
            // becomes weozeoo/cases/client/GuiBase.
            String ownerInternal = targetClass.replace('.', '/');
            boolean patched = false;

            for (MethodNode method : classNode.methods) {
                // There is no break, so every method matching both name and descriptor gets the
                // guard.
                if (!methodName.equals(method.name) || !METHOD_DESC.equals(method.desc)) {
                    continue;
                }

                // if (CustomTooltipHelper.draw(stack, guiX + par2 / 4, guiY + par3 / 4)) return;  // falls through to the original otherwise
                LabelNode fallback = new LabelNode();
                InsnList patch = new InsnList();
                // Slot 1 holds the ItemStack, and slot 0 is this, read for its x field.
                patch.add(new VarInsnNode(Opcodes.ALOAD, 1));
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new FieldInsnNode(Opcodes.GETFIELD, ownerInternal, guiXField, "I"));
                // Leaves guiX + par2 / 4 on the stack with integer division; for example, guiX 100
                // and par2 42 give 100 + 10 = 110.
                patch.add(new VarInsnNode(Opcodes.ILOAD, 2));
                patch.add(new InsnNode(Opcodes.ICONST_4));
                patch.add(new InsnNode(Opcodes.IDIV));
                patch.add(new InsnNode(Opcodes.IADD));
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new FieldInsnNode(Opcodes.GETFIELD, ownerInternal, guiYField, "I"));
                // The y argument is built the same way: guiY + par3 / 4.
                patch.add(new VarInsnNode(Opcodes.ILOAD, 3));
                patch.add(new InsnNode(Opcodes.ICONST_4));
                patch.add(new InsnNode(Opcodes.IDIV));
                patch.add(new InsnNode(Opcodes.IADD));
                patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "draw",
                        "(Lnet/minecraft/item/ItemStack;II)Z"));
                // When draw returns false (0), control jumps to fallback, which sits in front of
                // the original first instruction, so the host body runs unchanged. When it returns
                // true, control reaches the RETURN and the method ends.
                patch.add(new JumpInsnNode(Opcodes.IFEQ, fallback));
                patch.add(new InsnNode(Opcodes.RETURN));
                patch.add(fallback);

                // insert with no anchor adds the list at the front, so the check runs before
                // anything the original method does.
                method.instructions.insert(patch);
                patched = true;
            }

            // With no match, the original bytes are returned instead of writing out an unchanged
            // class.
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] VendorTooltipTransformer found no " + methodName + METHOD_DESC
                        + " in " + targetClass + " to patch - CustomTooltips integration will not apply there. The mod's shape likely changed.");
                return basicClass;
            }

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] VendorTooltipTransformer failed to patch " + targetClass
                    + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
