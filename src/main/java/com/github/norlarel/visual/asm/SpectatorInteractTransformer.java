/*
 * Adds SpectatorClient.isSelfSpectator() checks to three PlayerControllerMP methods. Each instance
 * method with a body is matched by name and by the shape of its descriptor: only object
 * parameters, in a given count, and a given return type. The two-object void method gets a
 * self-attack guard, while the two- and three-object boolean methods are made to return false for
 * a spectator. Exactly three patches are needed, or the class is returned unchanged. The log lists
 * each patched name and descriptor.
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

/**
 * Для наблюдателя блокирует в PlayerControllerMP взаимодействие с сущностями
 * и использование предметов, а также удар по самому себе.
 */
public final class SpectatorInteractTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.multiplayer.PlayerControllerMP";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    /**
     * The name "a" is in both this list and SEND_USE_ITEM. The descriptor shape decides which
     * guard such a method gets: two objects returning void, or three objects returning boolean.
     */
    private static final String[] ATTACK_ENTITY = {
            "attackEntity",            // dev
            "func_78764_a",            // srg
            "a"                        // obfuscated
    };

    private static final String[] INTERACT_ENTITY = {
            "interactWithEntitySendPacket", // dev
            "func_78768_b",                 // srg
            "b"                             // obfuscated
    };

    private static final String[] SEND_USE_ITEM = {
            "sendUseItem", // dev
            "func_78769_a", // srg
            "a" // obfuscated
    };

    /**
     * One patch is expected for each of the three target methods.
     */
    private static final int EXPECTED = 3;

    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            final ClassReader classReader = new ClassReader(basicClass);
            final ClassNode classNode = new ClassNode();
            classReader.accept(classNode, 0);

            int patched = 0;
            // Collects " name desc" for every patched method, so the log shows exactly which
            // methods were hit.
            StringBuilder done = new StringBuilder();
            for (MethodNode method : classNode.methods) {
                // Static, abstract, native, constructor and bodiless methods are dropped first.
                // The self-attack guard reads slots 1 and 2 as parameters, which holds only for
                // instance methods, and both guards need a first instruction to insert before.
                if (!isPatchableInstanceMethod(method)) continue;
                if (nameMatches(method, ATTACK_ENTITY) && matchesShape(method.desc, 2, ")V")) {
                    blockSelfAttack(method);
                } else if (nameMatches(method, INTERACT_ENTITY) && matchesShape(method.desc, 2, ")Z")) {
                    blockForSpectator(method);
                } else if (nameMatches(method, SEND_USE_ITEM) && matchesShape(method.desc, 3, ")Z")) {
                    blockForSpectator(method);
                } else {
                    continue;
                }
                // Reached only after one of the three branches has inserted a guard.
                patched++;
                done.append(' ').append(method.name).append(method.desc);
            }
            System.out.println("[GuiAPI] SpectatorInteractTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + "), методы:" + done);
            // Missing any one of the three methods, or hitting an extra one, leaves all three
            // unpatched.
            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorInteractTransformer: ожидалось ровно "
                        + EXPECTED + " врезки, вышло " + patched
                        + " - класс оставлен без изменений."
                        + " Наблюдателя будет кикать за клик по самому себе, а предметы останутся рабочими.");
                return basicClass;
            }

            final ClassWriter classWriter = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(classWriter);
            return classWriter.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorInteractTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    private static boolean isPatchableInstanceMethod(final MethodNode method) {
        if ((method.access & Opcodes.ACC_STATIC) != 0) return false;
        if ((method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) return false;
        if (method.name == null || method.name.length() == 0) return false;
        // Names starting with '<' are <init> and <clinit>.
        if (method.name.charAt(0) == '<') return false;
        // A non-empty list ensures getFirst() returns an instruction to insert before.
        return method.instructions != null && method.instructions.size() > 0;
    }

    /**
     * Returns early only when the player is a spectator and both parameters are the same
     * reference. If either check fails, control jumps to the attack label and the original body
     * runs.
     */
    private static void blockSelfAttack(final MethodNode method) {
        final LabelNode attack = new LabelNode();
        final InsnList prepend = new InsnList();

        prepend.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC, HELPER_INTERNAL, "isSelfSpectator", "()Z"));
        prepend.add(new JumpInsnNode(Opcodes.IFEQ, attack));

        // attacker and target are the same entity: skip the attack
        prepend.add(new VarInsnNode(Opcodes.ALOAD, 1));
        // Slot 0 is this, so slots 1 and 2 hold the two object parameters. IF_ACMPNE compares
        // references, not equals().
        prepend.add(new VarInsnNode(Opcodes.ALOAD, 2));
        prepend.add(new JumpInsnNode(Opcodes.IF_ACMPNE, attack));
        prepend.add(new InsnNode(Opcodes.RETURN));

        prepend.add(attack);

        method.instructions.insertBefore(method.instructions.getFirst(), prepend);
    }

    /**
     * Pushing ICONST_0 and using IRETURN is valid only because matchesShape required a ")Z" return
     * type for both methods routed here.
     */
    private static void blockForSpectator(final MethodNode method) {
        final LabelNode allow = new LabelNode();
        final InsnList prepend = new InsnList();

        prepend.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC, HELPER_INTERNAL, "isSelfSpectator", "()Z"));
        prepend.add(new JumpInsnNode(Opcodes.IFEQ, allow));
        prepend.add(new InsnNode(Opcodes.ICONST_0));
        prepend.add(new InsnNode(Opcodes.IRETURN));
        prepend.add(allow);

        method.instructions.insertBefore(method.instructions.getFirst(), prepend);
    }

    private static boolean nameMatches(final MethodNode method, final String[] names) {
        for (String name : names) {
            if (name.equals(method.name)) return true;
        }
        return false;
    }

    /**
     * Example: "(Lx/A;Lx/B;)Z" with count 2 and tail ")Z". At i=1 the loop sees 'L' and jumps to
     * the first ';'. The loop's i++ reaches the second 'L', which jumps to the next ';'. Then ')'
     * ends the loop with seen=2, so the result is true. A primitive or array parameter fails the
     * 'L' check.
     */
    private static boolean matchesShape(final String desc, final int objectCount, final String tail) {
        if (desc == null || !desc.endsWith(tail) || desc.length() < 2 || desc.charAt(0) != '(') return false;
        int seen = 0;
        for (int i = 1; i < desc.length() && desc.charAt(i) != ')'; i++) {
            if (desc.charAt(i) != 'L') return false;
            int end = desc.indexOf(';', i);
            if (end < 0) return false;
            i = end;
            seen++;
            // Stops as soon as there are more object parameters than wanted.
            if (seen > objectCount) return false;
        }
        return seen == objectCount;
    }
}
