/*
 * Rewrites one target class's bytes as the class is loaded and passes every other class through
 * untouched. The bytes are parsed into an ASM tree, and each method named onTickInGame is edited
 * in place. The tree is then written back with stack map frames recomputed. If no method matches,
 * or anything is thrown, the original array is returned, so the class still loads, only without
 * the edits.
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
 * Patches {@code bspkrs.armorstatushud.ArmorStatusHUD.onTickInGame}:
 * <ol>
 *   <li>At method top: {@code GL11.glDisable(GL_FOG)}, so fog left enabled elsewhere does not
 *       affect the armor HUD.</li>
 *   <li>Before every {@code RETURN}/{@code IRETURN}: a call to
 *       {@code ArmorStatusHudCooldownRenderer.render()}, which draws the armor-icon cooldown
 *       overlay.</li>
 * </ol>
 *
 * <p>If the method is not found, a warning is logged and {@code basicClass} is returned
 * untouched.
 */
public final class ArmorStatusHudRenderTransformer implements IClassTransformer {
    private static final String TARGET_CLASS = "bspkrs.armorstatushud.ArmorStatusHUD";
    private static final String TARGET_METHOD = "onTickInGame";
    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/ArmorStatusHudCooldownRenderer";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Every loaded class passes through transform, so comparing transformedName first limits
        // parsing to the one target. A null array is handed straight back.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }
        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patched = false;
            // Methods are matched by name only, so any overloads of onTickInGame each receive both
            // edits.
            for (MethodNode method : classNode.methods) {
                if (!TARGET_METHOD.equals(method.name)) {
                    continue;
                }

                InsnList fogGuardAtTop = new InsnList();
                // SIPUSH carries a signed 16-bit operand, which GL11.GL_FOG fits. glDisable(I)V
                // then pops that int, leaving the stack as it was.
                fogGuardAtTop.add(new IntInsnNode(Opcodes.SIPUSH,GL11.GL_FOG));
                fogGuardAtTop.add(new MethodInsnNode(Opcodes.INVOKESTATIC,"org/lwjgl/opengl/GL11","glDisable","(I)V"));
                method.instructions.insertBefore(method.instructions.getFirst(),fogGuardAtTop);

                // Each insert is placed before the return being visited, so the injected nodes
                // stay behind the cursor and are never revisited. A method with two returns gets
                // two render calls.
                for (AbstractInsnNode insn = method.instructions.getFirst();insn != null;insn = insn.getNext()) {
                    int opcode = insn.getOpcode();
                    if (opcode == Opcodes.IRETURN || opcode == Opcodes.RETURN) {
                        InsnList call = new InsnList();
                        call.add(new MethodInsnNode(Opcodes.INVOKESTATIC,HELPER_INTERNAL,"render","()V"));
                        method.instructions.insertBefore(insn,call);
                        // patched is set only here. A matching method with no RETURN or IRETURN
                        // therefore leaves the class unchanged, even though the fog guard was
                        // added to the tree.
                        patched = true;
                    }
                }
            }

            if (!patched) {
                System.out.println("[GuiAPI] [WARN] ArmorStatusHudRenderTransformer found no " + TARGET_METHOD + "() in " + TARGET_CLASS + " to patch - armor-icon cooldown overlay will not render. ArmorStatusHUD's shape likely changed.");
                return basicClass;
            }

            // COMPUTE_FRAMES makes ASM rebuild the stack map frames and the max stack size that
            // the added pushes and calls change.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] ArmorStatusHudRenderTransformer failed to patch " + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
