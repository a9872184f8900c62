/*
 * Makes isInvisibleToPlayer return false for the local spectator, in both Entity and EntityPlayer,
 * each handled on its own class load. A candidate takes exactly one object parameter, returns
 * boolean, carries one of the listed names and contains an INVOKEVIRTUAL of a no-argument boolean
 * method. A guard then returns false before the original body whenever
 * SpectatorClient.isSelfSpectator() is true. Each class is rewritten only with exactly one patch.
 * Otherwise, or on an exception, its bytes are returned unchanged.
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
 * Для локального наблюдателя isInvisibleToPlayer всегда возвращает false,
 * так что он видит невидимых и самого себя.
 */
public final class SpectatorInvisibilityTransformer implements IClassTransformer {

    private static final String ENTITY = "net.minecraft.entity.Entity";
    private static final String ENTITY_PLAYER = "net.minecraft.entity.player.EntityPlayer";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    private static final String[] METHOD = {
            "isInvisibleToPlayer",    // dev
            "func_98034_c",           // srg
            "d"                       // obfuscated
    };

    private static final int EXPECTED = 1;

    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        if (basicClass == null) {
            return basicClass;
        }
        // Both class names are accepted. EXPECTED applies to each class on its own, so each one
        // must yield its own single match.
        if (!ENTITY.equals(transformedName) && !ENTITY_PLAYER.equals(transformedName)) {
            return basicClass;
        }

        try {
            final ClassReader classReader = new ClassReader(basicClass);
            final ClassNode classNode = new ClassNode();
            classReader.accept(classNode, 0);

            int patched = 0;
            for (MethodNode method : classNode.methods) {
                // The descriptor check runs first because it is cheapest. The call check rules out
                // same-named methods without a boolean getter inside.
                if (!isSingleObjectArgBoolean(method.desc) || !nameMatches(method, METHOD) || !callsBooleanGetter(method)) {
                    continue;
                }

                final LabelNode vanilla = new LabelNode();
                final InsnList prepend = new InsnList();
                prepend.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        HELPER_INTERNAL,
                        "isSelfSpectator",
                        "()Z"
                ));
                // When isSelfSpectator returns 0, control jumps to the vanilla label and the
                // original logic decides. When it returns 1, the guard pushes 0 and returns it, so
                // the entity counts as not invisible.
                prepend.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
                prepend.add(new InsnNode(Opcodes.ICONST_0));
                prepend.add(new InsnNode(Opcodes.IRETURN));
                prepend.add(vanilla);

                method.instructions.insertBefore(method.instructions.getFirst(), prepend);
                patched++;
            }
            System.out.println("[GuiAPI] SpectatorInvisibilityTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + ")");
            // The warning names transformedName because this transformer handles two classes and
            // each is judged separately.
            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorInvisibilityTransformer: в " + transformedName
                        + " ожидалась ровно " + EXPECTED + " врезка, вышло " + patched
                        + " - класс оставлен без изменений. Наблюдатель не будет видеть невидимых и самого себя.");
                return basicClass;
            }

            final ClassWriter classWriter = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(classWriter);
            return classWriter.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorInvisibilityTransformer не смог пропатчить "
                    + transformedName + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    /**
     * Example: "(Lnet/A;)Z" has length 10 and its only ';' at index 7, which equals 10 - 3, so it
     * passes. "(La;Lb;)Z" has its first ';' at 3, not 6, so a second parameter is rejected.
     */
    private static boolean isSingleObjectArgBoolean(final String desc) {
        if (desc == null || !desc.startsWith("(L") || !desc.endsWith(";)Z")) return false;
        return desc.indexOf(';') == desc.length() - 3;
    }

    private static boolean nameMatches(final MethodNode m, final String[] names) {
        for (String name : names) {
            if (name.equals(m.name)) return true;
        }
        return false;
    }

    private static boolean callsBooleanGetter(final MethodNode m) {
        for (AbstractInsnNode insn : m.instructions.toArray()) {
            // Only MethodInsnNode carries INVOKEVIRTUAL, so the cast cannot fail. Labels and line
            // numbers have opcode -1 and never match. A match also means the body is non-empty, so
            // getFirst works.
            if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL && "()Z".equals(((MethodInsnNode) insn).desc)) {
                return true;
            }
        }
        return false;
    }
}
