/*
 * Rewrites the player inventory class so that, while SpectatorClient.isSelfSpectator() reports
 * true, the hotbar scroll method passes its int delta to SpectatorFlySpeed.onScroll and returns
 * without changing the selected slot. A candidate must be a concrete, non-static method with a
 * body and descriptor (I)V, and its name must be one of the listed aliases. Each candidate gets a
 * gate prologue. The tree is written back only when exactly EXPECTED methods were patched. Any
 * other count, or an exception, returns the untouched bytes.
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

// колесо у наблюдателя: changeCurrentItem(I)V отдаёт дельту в SpectatorFlySpeed.onScroll
// вместо листания хотбара
public final class SpectatorScrollTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.entity.player.InventoryPlayer";

    /**
     * The gate decides which path the prologue takes, and HELPER_INTERNAL receives the delta only
     * on the spectator path.
     */
    private static final String GATE_INTERNAL   = "com/github/norlarel/spectator/SpectatorClient";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorFlySpeed";

    // MCP, SRG и обфусцированное имя
    private static final String[] CHANGE_CURRENT_ITEM = { "changeCurrentItem", "func_70453_c", "c" };

    // ожидается ровно одна врезка
    private static final int EXPECTED = 1;

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) return null;
        if (!TARGET_CLASS.equals(transformedName)) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode node = new ClassNode();
            reader.accept(node, 0);

            // Counts insertions, and the builder records " name+descriptor" for each one for the
            // log line.
            int patched = 0;
            StringBuilder done = new StringBuilder();
            for (MethodNode m : node.methods) {
                // Filtering on static and empty methods comes first, so the later ILOAD 1 always
                // reads the int parameter of a method that has instructions.
                if (!isPatchableInstanceMethod(m)) continue;
                if (!"(I)V".equals(m.desc)) continue;
                // A method qualifies by matching any one alias with (I)V. If two aliased methods
                // were present, two insertions would result and the count check would reject the
                // class.
                if (!nameMatches(m, CHANGE_CURRENT_ITEM)) continue;

                LabelNode vanilla = new LabelNode();
                InsnList prologue = new InsnList();
                // не наблюдатель - ванильное поведение
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, GATE_INTERNAL,
                        "isSelfSpectator", "()Z"));
                prologue.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
                // дельта колеса > скорость > return. changeCurrentItem -
                // метод экземпляра, index 0 = this, так что аргумент дельты на index 1
                prologue.add(new VarInsnNode(Opcodes.ILOAD, 1));
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                        "onScroll", "(I)V"));
                // Returning here skips the original body entirely, so the selected hotbar slot
                // stays unchanged for a spectator.
                prologue.add(new InsnNode(Opcodes.RETURN));
                prologue.add(vanilla);

                m.instructions.insertBefore(m.instructions.getFirst(), prologue);
                patched++;
                // Builds the list with a leading space before each entry, e.g. " c(I)V".
                done.append(' ').append(m.name).append(m.desc);
            }

            System.out.println("[GuiAPI] SpectatorScrollTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " (bytes=" + basicClass.length + ")"
                    + ", методы:" + done);
            // Example: no match gives 0 and two matches give 2. Both differ from 1, so the tree
            // with its prologues is dropped and the original bytes are returned.
            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorScrollTransformer: ожидалась ровно "
                        + EXPECTED + " врезка, вышло " + patched + " - класс оставлен без изменений. "
                        + "Колесо у наблюдателя останется ванильным (листает хотбар).");
                return basicClass;
            }

            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorScrollTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    /**
     * Rejects static, abstract and native methods, constructors and static initializers (names
     * starting with '<'), and methods with no instructions. This guarantees slot 0 is this and
     * getFirst() has an instruction to insert before.
     */
    private static boolean isPatchableInstanceMethod(MethodNode m) {
        if ((m.access & Opcodes.ACC_STATIC) != 0) return false;
        if ((m.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) return false;
        if (m.name == null || m.name.length() == 0) return false;
        if (m.name.charAt(0) == '<') return false;
        return m.instructions != null && m.instructions.size() > 0;
    }

    /**
     * Exact, case-sensitive comparison against each alias in order. An empty array matches
     * nothing.
     */
    private static boolean nameMatches(MethodNode m, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(m.name)) return true;
        }
        return false;
    }
}
