/*
 * Adds a tooltip-drawing override to one GUI class as it loads, so a helper can take over drawing
 * and the superclass method runs only when the helper declines. transform parses the class into a
 * tree and refuses to graft if the method is already declared. Otherwise it builds the new
 * method's instructions, appends the method and writes the class out again with frame computation.
 * Any mismatch or failure returns the input bytes, so the class still loads as shipped.
 */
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

public final class LeaderboardTooltipTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "com.dimach.leaderboard.client.GuiAbstract";
    private static final String TARGET_INTERNAL = "com/dimach/leaderboard/client/GuiAbstract";
    private static final String SUPER_INTERNAL = "net/minecraft/client/gui/inventory/GuiContainer";
    private static final String METHOD_NAME = "func_74184_a";
    private static final String METHOD_DESC = "(Lnet/minecraft/item/ItemStack;II)V";
    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/asm/CustomTooltipHelper";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // transform is called for every class being loaded, and returning the input array
        // untouched is how all other classes pass through. The match uses transformedName, not
        // name. A null array leaves nothing to patch.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            // A second method with the same name and descriptor would make an invalid class, so an
            // existing declaration aborts the graft rather than replacing or wrapping it.
            for (MethodNode m : classNode.methods) {
                if (METHOD_NAME.equals(m.name) && METHOD_DESC.equals(m.desc)) {
                    System.out.println("[GuiAPI] [WARN] LeaderboardTooltipTransformer: " + TARGET_CLASS
                            + " already declares " + METHOD_NAME + METHOD_DESC
                            + " - not grafting, shape changed since this was written.");
                    return basicClass;
                }
            }

            // Graft an override that lets the helper draw the tooltip, falling back to the superclass.
            MethodNode override = new MethodNode(Opcodes.ACC_PUBLIC, METHOD_NAME, METHOD_DESC, null, null);
            LabelNode fallback = new LabelNode();
            InsnList code = new InsnList();
            // Slot 0 is this, and slots 1 to 3 hold the ItemStack and the two ints from the
            // descriptor. The helper gets those three arguments and returns a boolean.
            code.add(new VarInsnNode(Opcodes.ALOAD, 1));
            code.add(new VarInsnNode(Opcodes.ILOAD, 2));
            code.add(new VarInsnNode(Opcodes.ILOAD, 3));
            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                    "draw", "(Lnet/minecraft/item/ItemStack;II)Z"));
            // IFEQ branches when the helper returned false (0). True means the helper drew the
            // tooltip, so the method returns without calling super; for example, a draw(stack, 10,
            // 20) that returns 1 falls through to the RETURN.
            code.add(new JumpInsnNode(Opcodes.IFEQ, fallback));
            code.add(new InsnNode(Opcodes.RETURN));
            code.add(fallback);
            code.add(new VarInsnNode(Opcodes.ALOAD, 0));
            code.add(new VarInsnNode(Opcodes.ALOAD, 1));
            code.add(new VarInsnNode(Opcodes.ILOAD, 2));
            code.add(new VarInsnNode(Opcodes.ILOAD, 3));
            // INVOKESPECIAL on the named superclass makes a non-virtual super call; INVOKEVIRTUAL
            // here would dispatch back into this override and recurse.
            code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, SUPER_INTERNAL,
                    METHOD_NAME, METHOD_DESC));
            code.add(new InsnNode(Opcodes.RETURN));
            override.instructions = code;

            classNode.methods.add(override);

            // The grafted method never sets its maximum stack, locals or frames by hand, and it
            // has a branch target. COMPUTE_FRAMES makes ASM compute all of these.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] LeaderboardTooltipTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
