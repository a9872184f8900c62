/*
 * Puts an early-return guard at the start of one selection-outline method of the world renderer,
 * so a helper can suppress the outline for a given object. transform picks methods that pass both
 * a descriptor shape check and a list of accepted names, prepends the guard to each, and counts
 * them. The class is written out only when exactly EXPECTED methods were patched; any other count,
 * or any exception, returns the original bytes.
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

public final class SpectatorBlockHighlightTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.RenderGlobal";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorBlockHighlight";

    /**
     * A method qualifies if its name equals any one entry. The shape check must also pass, which
     * keeps the one-letter entry from matching unrelated methods of that name.
     */
    private static final String[] METHOD = { "drawSelectionBox", "func_72731_b", "a" };

    /**
     * Zero matches means the target was not found, and two or more means the filter is ambiguous.
     * Both abandon the patch rather than write a missing or doubled guard.
     */
    private static final int EXPECTED = 1;

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            int patched = 0;
            for (MethodNode m : classNode.methods) {
                if (!isSelectionBoxShape(m.desc) || !nameMatches(m, METHOD)) {
                    continue;
                }
                LabelNode draw = new LabelNode();
                InsnList prepend = new InsnList();
                // When the method is an instance method, slot 2 holds the second object parameter,
                // and hideOutline gets it and returns a boolean. IFEQ jumps to the draw label on
                // false, so false runs the original body and true returns before anything is
                // drawn.
                prepend.add(new VarInsnNode(Opcodes.ALOAD, 2));
                prepend.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "hideOutline",
                        "(Ljava/lang/Object;)Z"));
                prepend.add(new JumpInsnNode(Opcodes.IFEQ, draw));
                prepend.add(new InsnNode(Opcodes.RETURN));
                prepend.add(draw);
                // Inserting before the first instruction makes the guard run ahead of the entire
                // original body.
                m.instructions.insertBefore(m.instructions.getFirst(), prepend);
                patched++;
            }

            System.out.println("[GuiAPI] SpectatorBlockHighlightTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + ")");

            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorBlockHighlightTransformer: ожидалась ровно " + EXPECTED
                        + " врезка, вышло " + patched + " - класс оставлен без изменений."
                        + " Наблюдателю будет подсвечиваться каждый блок, а не только контейнеры.");
                return basicClass;
            }

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorBlockHighlightTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    // Matches (LA;LB;IF)V: exactly two non-array object parameters followed by int and float.
    private static boolean isSelectionBoxShape(String desc) {
        // The cheap prefix and suffix checks come first. They already reject descriptors whose
        // last two parameters are not int and float, or whose return is not void.
        if (desc == null || !desc.startsWith("(L") || !desc.endsWith(";IF)V")) {
            return false;
        }
        int close = desc.indexOf(')');
        if (close < 0) {
            return false;
        }
        // Semicolons are counted only between the parentheses, which counts the class-typed
        // parameters. Any '[' means an array parameter and rejects the descriptor; for example,
        // (Lx/A;[Lx/B;IF)V passes the prefix and suffix checks but fails here.
        int semicolons = 0;
        for (int i = 1; i < close; i++) {
            char c = desc.charAt(i);
            if (c == ';') semicolons++;
            if (c == '[') return false;
        }
        if (semicolons != 2) {
            return false;
        }
        int firstEnd = desc.indexOf(';');
        return firstEnd > 1 && desc.charAt(firstEnd + 1) == 'L';
    }

    /**
     * Each entry is compared exactly and case-sensitively; an empty array matches nothing.
     */
    private static boolean nameMatches(MethodNode m, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(m.name)) {
                return true;
            }
        }
        return false;
    }
}
