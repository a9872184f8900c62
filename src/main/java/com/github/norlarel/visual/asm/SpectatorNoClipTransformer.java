/*
 * Rewrites the client player class as it loads so that, while SpectatorClient.isSelfSpectator()
 * reports true, every method taking three doubles and returning boolean returns false at once. The
 * class bytes are parsed into a ClassNode tree, and a guard prologue is inserted before each
 * matching method's first instruction. The tree is then written back through SafeClassWriter with
 * frames recomputed. If no method matches or anything throws, the original bytes are returned and
 * the game loads the class unmodified.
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

// no-clip для наблюдателя: метод (DDD)Z выталкивания из блоков сразу возвращает false
// Хелпер - com.github.norlarel.spectator.SpectatorClient.isSelfSpectator()
public final class SpectatorNoClipTransformer implements IClassTransformer {

    /**
     * Compared with transformedName, the dotted class name, not with the raw name argument.
     */
    private static final String TARGET_CLASS  = "net.minecraft.client.entity.EntityPlayerSP";
    /**
     * Matching uses the descriptor alone, so every method in the class with this shape gets the
     * prologue, whatever its name.
     */
    private static final String TARGET_DESC   = "(DDD)Z";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // With no bytes for this class there is nothing to parse, so null is passed on.
        if (basicClass == null) return null;
        if (!TARGET_CLASS.equals(transformedName)) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode node = new ClassNode();
            reader.accept(node, 0);

            boolean patched = false;

            for (MethodNode m : node.methods) {
                if (!TARGET_DESC.equals(m.desc)) continue;

                // IFEQ jumps to this label when the helper returns 0 (not a spectator), which
                // skips the early return and falls into the method's own code.
                LabelNode real = new LabelNode();
                InsnList prologue = new InsnList();
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                        "isSelfSpectator", "()Z"));
                prologue.add(new JumpInsnNode(Opcodes.IFEQ, real));
                // return false
                prologue.add(new InsnNode(Opcodes.ICONST_0));
                prologue.add(new InsnNode(Opcodes.IRETURN));
                prologue.add(real);

                // Inserting before the first instruction makes the guard run ahead of all original
                // code, including any labels already at the start.
                m.instructions.insertBefore(m.instructions.getFirst(), prologue);
                patched = true;
            }

            System.out.println("[GuiAPI] SpectatorNoClipTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] SpectatorNoClipTransformer не нашёл метод (DDD)Z в "
                        + TARGET_CLASS + " - наблюдателя будет выталкивать из блоков. "
                        + "Форма класса, судя по всему, изменилась.");
                return basicClass;
            }

            // The new jump target needs a stack map frame, and COMPUTE_FRAMES rebuilds frames for
            // every method while the tree is written.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorNoClipTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }
}
