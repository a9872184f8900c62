/*
 * Keeps ItemRenderer from drawing the overlay pass while SpectatorClient.isSelfSpectator() returns
 * true, by putting an early return at the start of the matching method. transform parses the class
 * into a tree and picks methods by the (F)V descriptor, by one of three names and by a call to a
 * method named in INSIDE_BLOCK. It adds a guard to each such method. The class is rewritten only
 * when exactly one method was patched. On any other count, or on any error, the original bytes are
 * returned and the game loads the class unpatched.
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
 * Гасит отрисовку оверлея с текстурой блока, в котором находится камера,
 * когда локальный игрок сам является зрителем.
 */
public final class SpectatorBlockOverlayTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.ItemRenderer";
    private static final String TARGET_DESC = "(F)V";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    private static final String[] METHOD = {
            "renderOverlays",       // dev
            "func_78447_b",         // srg
            "b"                     // obfuscated
    };

    /**
     * Only the called method's name is compared, not its owner or descriptor, so any call with one
     * of these names qualifies.
     */
    private static final String[] INSIDE_BLOCK = {
            "isEntityInsideOpaqueBlock",
            "func_70094_T",
            "U"
    };

    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        // Every loaded class passes through this transformer. All but the target class, and any
        // null byte array, go back untouched.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            final ClassReader classReader = new ClassReader(basicClass);
            final ClassNode classNode = new ClassNode();
            classReader.accept(classNode, 0);

            int patched = 0;
            for (MethodNode method : classNode.methods) {
                // A method that passes all three checks contains at least one call instruction, so
                // getFirst below cannot be null.
                if (!TARGET_DESC.equals(method.desc) || !nameMatches(method, METHOD) || !calls(method, INSIDE_BLOCK)) {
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
                // When isSelfSpectator returns 0, IFEQ jumps to the draw label and the original
                // body runs unchanged. Otherwise RETURN leaves the void method with nothing drawn.
                prepend.add(new JumpInsnNode(Opcodes.IFEQ, draw));
                prepend.add(new InsnNode(Opcodes.RETURN));
                prepend.add(draw);

                // Inserting before the first instruction puts the guard ahead of all original
                // code, so none of the overlay work runs for a spectator.
                method.instructions.insertBefore(method.instructions.getFirst(), prepend);
                patched++;
            }
            System.out.println("[GuiAPI] SpectatorBlockOverlayTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + ")");
            // Zero means no method fit the filters, and more than one means several did. In either
            // case the class stays as it was.
            if (patched != 1) {
                System.out.println("[GuiAPI] [WARN] SpectatorBlockOverlayTransformer: ожидалась ровно одна врезка,"
                        + " вышло " + patched + " - класс оставлен без изменений. Наблюдателю будет залеплять экран текстурой блока.");
                return basicClass;
            }

            // The inserted branch adds a new jump target, so stack map frames must be recomputed,
            // which COMPUTE_FRAMES does while writing.
            final ClassWriter classWriter = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(classWriter);
            return classWriter.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorBlockOverlayTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    private static boolean nameMatches(final MethodNode m, final String[] names) {
        for (String name : names) {
            if (name.equals(m.name)) return true;
        }
        return false;
    }

    /**
     * Scans every instruction for a method call whose name is in the list and stops at the first
     * hit.
     */
    private static boolean calls(final MethodNode m, final String[] names) {
        for (AbstractInsnNode insn : m.instructions.toArray()) {
            if (insn instanceof MethodInsnNode) {
                final String n = ((MethodInsnNode) insn).name;
                for (String target : names) {
                    if (target.equals(n)) return true;
                }
            }
        }
        return false;
    }
}
