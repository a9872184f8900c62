/*
 * Rewrites one class as it loads. It parses the bytes into an ASM tree and picks the first method
 * whose descriptor opens and closes with an object parameter and returns void, other than
 * (Ljava/io/File;)V. It throws away that method's body and makes it pass slot 0 to a static
 * render(Object) helper, then writes the class back with frames recomputed. Every other class
 * comes back as the input bytes, and so does the target when nothing matches or any step throws.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Transformer for StatusEffectHUD. Replaces the body of its first single-object-argument
 * void method (other than the {@code (Ljava/io/File;)V} one) with a delegation to
 * {@link com.github.norlarel.potion.StatusEffectHudIconRenderer#render}.
 *
 * <p>Stays ASM-only but breaks when StatusEffectHUD's class shape changes
 * (specifically the method-descriptor convention we rely on).
 */
public final class StatusEffectHudTransformer implements IClassTransformer {

    /**
     * Compared with transformedName, the name after remapping, not with the raw name argument.
     */
    private static final String TARGET_CLASS = "bspkrs.statuseffecthud.StatusEffectHUD";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/StatusEffectHudIconRenderer";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null array passes through as null, since there is nothing to parse.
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

            MethodNode loadImagesNode = null;
            for (MethodNode method : classNode.methods) {
                // The match is on descriptor shape only, so (Ljava/lang/Object;)V qualifies while
                // (I)V does not; the first hit in class-file order wins.
                if (method.desc.startsWith("(L") && method.desc.endsWith(";)V")
                        && !"(Ljava/io/File;)V".equals(method.desc)) {
                    loadImagesNode = method;
                    break;
                }
            }

            if (loadImagesNode == null) {
                // Most likely bspkrs.statuseffecthud.StatusEffectHUD's class
                // shape changed (the (Object)->void / (Ljava/io/File;)V method
                // descriptors we match on). Surface it instead of silently
                // returning unmodified bytes.
                System.out.println("[GuiAPI] [WARN] StatusEffectHudTransformer found no (Object)->void method in "
                        + TARGET_CLASS + " - HUD keeps rendering old atlas icons. Class shape likely changed.");
                return basicClass;
            }

            // Exception handlers and local-variable ranges point at labels in the old body, so
            // they are dropped along with it rather than left referencing labels no longer in the
            // list.
            loadImagesNode.instructions.clear();
            loadImagesNode.tryCatchBlocks.clear();
            if (loadImagesNode.localVariables != null) {
                loadImagesNode.localVariables.clear();
            }

            InsnList instructions = new InsnList();
            // Slot 0 is the receiver for an instance method or the first argument for a static
            // one; either way it is handed to render as an Object.
            instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HELPER_INTERNAL, "render",
                    "(Ljava/lang/Object;)V"));
            instructions.add(new InsnNode(Opcodes.RETURN));
            loadImagesNode.instructions.add(instructions);

            // COMPUTE_FRAMES rebuilds the stack map frames and the max stack and locals for the
            // replaced body.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable throwable) {
            System.out.println("[GuiAPI] [ERROR] StatusEffectHudTransformer failed to patch " + TARGET_CLASS
                    + ", leaving it unmodified: " + throwable);
            return basicClass;
        }
    }
}
