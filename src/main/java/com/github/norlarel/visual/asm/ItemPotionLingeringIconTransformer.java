/*
 * Adds an early exit to two icon-returning methods of the potion item, so a static helper is asked
 * first. A non-null answer is cast to the method's return type and returned, while null lets the
 * original code run. transform finds the first (int) method and the first (int, int) method that
 * return a non-java object type, using returnsJavaType as the filter. injectEarlyReturn then
 * builds each prologue. Either method alone is enough to patch; with neither, or on error, the
 * original bytes are returned.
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
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Иконки туманных зелий: в начало методов иконок {@code ItemPotion} ({@code (I)L...;} и
 * {@code (II)L...;}, возвращающих не java-тип) вставляется вызов
 * {@code LingeringPotionIcons.bottle}/{@code overlay}. Если помощник вернул не null,
 * метод сразу возвращает этот результат, иначе выполняется исходный код.
 */
public final class ItemPotionLingeringIconTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.item.ItemPotion";
    private static final String HELPER = "com/github/norlarel/potion/LingeringPotionIcons";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            MethodNode bottle = null;
            MethodNode overlay = null;
            for (MethodNode candidate : classNode.methods) {
                // The else chain assigns each candidate to at most one slot. A candidate that
                // fills no slot skips the break check, and the loop stops as soon as both slots
                // are set.
                if (bottle == null && candidate.desc.startsWith("(I)L") && !returnsJavaType(candidate.desc)) {
                    bottle = candidate;
                } else if (overlay == null && candidate.desc.startsWith("(II)L") && !returnsJavaType(candidate.desc)) {
                    overlay = candidate;
                } else {
                    continue;
                }
                if (bottle != null && overlay != null) {
                    break;
                }
            }

            boolean patched = false;
            if (bottle != null) {
                // Only the int arguments reach the helpers. Their descriptors return Object, so
                // they need no reference to the mapped icon type.
                injectEarlyReturn(bottle, "bottle", "(I)Ljava/lang/Object;", false);
                patched = true;
            }
            if (overlay != null) {
                injectEarlyReturn(overlay, "overlay", "(II)Ljava/lang/Object;", true);
                patched = true;
            }
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] ItemPotionLingeringIconTransformer не нашёл "
                        + "методов иконок в " + TARGET_CLASS + " - туманные зелья будут "
                        + "выглядеть как обычные. Форма класса изменилась?");
                return basicClass;
            }

            // The prologue adds a branch target, so frames must be recomputed.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] ItemPotionLingeringIconTransformer не смог пропатчить "
                    + TARGET_CLASS + ", оставляю как есть: " + t);
            return basicClass;
        }
    }

    /** Возвращает ли метод тип из пакета {@code java/} - такие методы пропускаем. */
    private static boolean returnsJavaType(String desc) {
        // The return type's name begins two characters past ')', after its L, so the prefix test
        // starts at close + 2. For example, (I)Ljava/lang/String; gives true and (I)Lfoo/Icon;
        // gives false.
        int close = desc.indexOf(')');
        return desc.startsWith("java/", close + 2);
    }

    /**
     * Вставляет в начало метода вызов помощника; не-null результат приводится
     * к типу возврата метода и сразу возвращается.
     */
    private static void injectEarlyReturn(MethodNode method, String helperName, String helperDesc,
                                          boolean twoArgs) {
        int close = method.desc.indexOf(')');
        // This cuts the L and the trailing ; from the return type. For (II)Lfoo/Bar; the close
        // index is 3, so the substring from 5 up to the last character is foo/Bar, which becomes
        // the CHECKCAST target.
        String returnInternal = method.desc.substring(close + 2, method.desc.length() - 1);
        LabelNode skip = new LabelNode();

        InsnList prologue = new InsnList();
        prologue.add(new VarInsnNode(Opcodes.ILOAD, 1));
        if (twoArgs) {
            prologue.add(new VarInsnNode(Opcodes.ILOAD, 2));
        }
        prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HELPER, helperName, helperDesc));
        // DUP keeps one copy for the null test, which consumes it. On the non-null path the
        // remaining copy is cast and returned.
        prologue.add(new InsnNode(Opcodes.DUP));
        prologue.add(new JumpInsnNode(Opcodes.IFNULL, skip));
        prologue.add(new TypeInsnNode(Opcodes.CHECKCAST, returnInternal));
        prologue.add(new InsnNode(Opcodes.ARETURN));
        prologue.add(skip);
        // At skip the null copy is still on the stack. POP removes it so the original code starts
        // with the empty stack it expects.
        prologue.add(new InsnNode(Opcodes.POP));
        // insert with no anchor places the prologue before the first existing instruction.
        method.instructions.insert(prologue);
    }
}
