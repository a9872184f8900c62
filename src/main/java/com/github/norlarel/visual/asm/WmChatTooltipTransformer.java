package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Transformer for the warmine chat system's item-link tooltip renderer. Inserts a call to
 * {@link CustomTooltipHelper#draw} at the very top of {@code ru.warmine.chat.utils.DrowIconKt.drawItemStackTooltip}
 * and skips the rest of the method if the helper returns true.
 *
 * <p>Stays ASM-only but comes with risks. Breaks when the target
 * class's method shape changes or when the {@code (Lnet/minecraft/client/gui/Gui;...)V}
 * signature changes.
 */
public final class WmChatTooltipTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "ru.warmine.chat.utils.DrowIconKt";
    private static final String METHOD_NAME = "drawItemStackTooltip";
    /**
     * The slot numbers below assume a static method, with this Gui parameter in slot 0.
     */
    private static final String METHOD_DESC = "(Lnet/minecraft/client/gui/Gui;Lnet/minecraft/item/ItemStack;II)V";
    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/asm/CustomTooltipHelper";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // There is nothing to parse, so a null input is passed back as null.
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
            // Name and descriptor together identify at most one method, so patched is set by at
            // most one match.
            for (MethodNode method : classNode.methods) {
                if (!METHOD_NAME.equals(method.name) || !METHOD_DESC.equals(method.desc)) {
                    continue;
                }

                // Inject at top of method body:
                //   if (CustomTooltipHelper.draw(stack, x, y)) return;
                LabelNode fallback = new LabelNode();
                InsnList patch = new InsnList();
                // Slot 1 is the ItemStack and slots 2 and 3 are the ints, passed through unscaled.
                // The Gui in slot 0 is not forwarded to the helper.
                patch.add(new VarInsnNode(Opcodes.ALOAD, 1));
                patch.add(new VarInsnNode(Opcodes.ILOAD, 2));
                patch.add(new VarInsnNode(Opcodes.ILOAD, 3));
                patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "draw",
                        "(Lnet/minecraft/item/ItemStack;II)Z"));
                // False jumps to the label at the original first instruction. True returns at
                // once, so the host tooltip is not drawn.
                patch.add(new JumpInsnNode(Opcodes.IFEQ, fallback));
                patch.add(new InsnNode(Opcodes.RETURN));
                patch.add(fallback);

                // insert with no anchor puts the check before every original instruction.
                method.instructions.insert(patch);
                patched = true;
            }

            if (!patched) {
                // Most likely warmine's drawItemStackTooltip method shape changed.
                // Surface the loss of CustomTooltips integration on this class.
                System.out.println("[GuiAPI] [WARN] WmChatTooltipTransformer found no " + METHOD_NAME + METHOD_DESC
                        + " in " + TARGET_CLASS + " to patch - CustomTooltips integration will not apply there. The mod's shape likely changed.");
                return basicClass;
            }

            // Frames are recomputed because the label after RETURN becomes a new branch target.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable throwable) {
            // Any failure, including Errors, returns the original bytes so the class still loads
            // unpatched.
            System.out.println("[GuiAPI] [ERROR] WmChatTooltipTransformer failed to patch " + TARGET_CLASS
                    + ", leaving it unmodified: " + throwable);
            return basicClass;
        }
    }
}
