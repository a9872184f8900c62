/*
 * Hides the first-person held-item rendering in ItemRenderer while
 * SpectatorClient.isSelfSpectator() returns true, by adding an early return to the matching
 * method. A candidate needs the (F)V descriptor, one of the listed names and a call to
 * GL11.glNormal3f somewhere in its body. Exactly one patched method is required. With any other
 * count, or on any exception, the original bytes are returned and the hand is drawn as before.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Скрывает руку с предметом от первого лица, когда локальный игрок сам
 * является зрителем.
 */
public final class SpectatorHandTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.ItemRenderer";
    private static final String TARGET_DESC = "(F)V";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    private static final String[] METHOD = {
            "renderItemInFirstPerson",   // dev
            "func_78440_a",              // srg
            "a"                          // obfuscated
    };

    /**
     * Owner and name are checked together, so a glNormal3f call on any other class does not count
     * as the marker. The owner is written as an internal name with slashes, the form ASM stores in
     * MethodInsnNode.
     */
    private static final String GL11 = "org/lwjgl/opengl/GL11";
    private static final String MARKER_CALL = "glNormal3f";

    /**
     * patched must equal this before the rewritten class is returned.
     */
    private static final int EXPECTED = 1;

    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        // Classes other than ItemRenderer, and null input, pass through unchanged.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            final ClassReader classReader = new ClassReader(basicClass);
            final ClassNode classNode = new ClassNode();
            classReader.accept(classNode, 0);

            int patched = 0;
            for (MethodNode method : classNode.methods) {
                // The marker call sets the target apart from other (F)V methods that share a short
                // name. It also guarantees a non-empty body, so getFirst below returns an
                // instruction.
                if (!TARGET_DESC.equals(method.desc) || !nameMatches(method, METHOD) || !callsMarker(method)) {
                    continue;
                }

                final LabelNode draw = new LabelNode();
                final InsnList prepend = new InsnList();
                prepend.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        HELPER_INTERNAL,
                        "isSelfSpectator",
                        "()Z"
                ));
                // When isSelfSpectator returns 0, IFEQ skips the RETURN and runs the original
                // code. When it returns 1, the method falls through to RETURN and ends with
                // nothing rendered.
                prepend.add(new JumpInsnNode(Opcodes.IFEQ, draw));
                prepend.add(new InsnNode(Opcodes.RETURN));
                prepend.add(draw);

                // The guard goes before every original instruction, so no state set up by the
                // method is touched for a spectator.
                method.instructions.insertBefore(method.instructions.getFirst(), prepend);
                patched++;
            }
            System.out.println("[GuiAPI] SpectatorHandTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + ")");
            // The unmodified bytes are returned whenever the count differs, including zero matches
            // and several matches.
            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorHandTransformer: ожидалась ровно " + EXPECTED
                        + " врезка, вышло " + patched + " - класс оставлен без изменений."
                        + " Наблюдателю будет видна рука с предметом.");
                return basicClass;
            }

            // The new jump target needs fresh stack map frames, which COMPUTE_FRAMES produces
            // during the write.
            final ClassWriter classWriter = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(classWriter);
            return classWriter.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorHandTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    private static boolean nameMatches(final MethodNode m, final String[] names) {
        for (String n : names) {
            if (n.equals(m.name)) return true;
        }
        return false;
    }

    /**
     * Returns true on the first GL11.glNormal3f call found and false after scanning the whole list
     * without one.
     */
    private static boolean callsMarker(final MethodNode m) {
        for (AbstractInsnNode insn : m.instructions.toArray()) {
            if (insn instanceof MethodInsnNode) {
                final MethodInsnNode call = (MethodInsnNode) insn;
                if (GL11.equals(call.owner) && MARKER_CALL.equals(call.name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
