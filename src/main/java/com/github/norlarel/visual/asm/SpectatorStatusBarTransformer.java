/*
 * Rewrites the multiplayer player controller class so that two no-argument boolean methods, chosen
 * by name aliases, return false while SpectatorClient.isSelfSpectator() reports true. A method
 * qualifies only if its descriptor is ()Z, its name is in either alias list, and its body contains
 * at least one INVOKEVIRTUAL with a ()Z descriptor. Each qualifying method gets a prologue that
 * returns 0 for a spectator and otherwise falls through to the original code. The class is
 * rewritten only when exactly EXPECTED methods were patched. Otherwise, or on an exception, the
 * original bytes are returned.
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

// сердца/броня/голод и шкала опыта скрываются у наблюдателя: shouldDrawHUD() и метод
// шкалы опыта контроллера возвращают false
public final class SpectatorStatusBarTransformer implements IClassTransformer {

    private static final String TARGET_CLASS    = "net.minecraft.client.multiplayer.PlayerControllerMP";
    /**
     * Both targets take no arguments and return boolean, so one descriptor serves both alias
     * lists.
     */
    private static final String TARGET_DESC     = "()Z";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorClient";

    // MCP, SRG и обфусцированные имена
    private static final String[] SHOULD_DRAW_HUD   = { "shouldDrawHUD", "func_78755_b", "b" };
    private static final String[] DRAW_EXP_BAR      = { "func_78763_f", "f" };

    // ровно два: HUD + шкала опыта
    private static final int EXPECTED = 2;

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) return null;
        if (!TARGET_CLASS.equals(transformedName)) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode node = new ClassNode();
            reader.accept(node, 0);

            int patched = 0;
            StringBuilder hit = new StringBuilder();
            for (MethodNode m : node.methods) {
                if (!TARGET_DESC.equals(m.desc)) continue;
                // A method matching either list is accepted the same way, so the count below
                // cannot tell which of the two targets was found.
                if (!nameMatches(m, SHOULD_DRAW_HUD) && !nameMatches(m, DRAW_EXP_BAR)) continue;
                // дополнительно требуем вызов виртуального геттера ()Z
                if (!callsBooleanGetter(m)) continue;

                LabelNode vanilla = new LabelNode();
                InsnList prologue = new InsnList();
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                        "isSelfSpectator", "()Z"));
                // A zero result (not a spectator) jumps to the label after the early return and
                // runs the original method.
                prologue.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
                // return false
                prologue.add(new InsnNode(Opcodes.ICONST_0));
                prologue.add(new InsnNode(Opcodes.IRETURN));
                prologue.add(vanilla);

                m.instructions.insertBefore(m.instructions.getFirst(), prologue);
                patched++;
                // The separator is added only after the first entry, e.g. "b()Z, f()Z".
                hit.append(hit.length() == 0 ? "" : ", ").append(m.name).append(m.desc);
            }

            System.out.println("[GuiAPI] SpectatorStatusBarTransformer: класс " + transformedName
                    + " обработан, врезок=" + patched + " [" + hit + "] (bytes=" + basicClass.length + ")");
            // Example: if only one method passes the getter check, patched is 1, not 2. Nothing is
            // written, so both the HUD and the experience bar keep their original behaviour.
            if (patched != EXPECTED) {
                System.out.println("[GuiAPI] [WARN] SpectatorStatusBarTransformer: ожидалось ровно "
                        + EXPECTED + " врезки, вышло " + patched + " - класс оставлен без изменений. "
                        + "Наблюдателю будут видны сердца/броня/голод и шкала опыта.");
                return basicClass;
            }

            // The inserted jump target needs a new stack map frame, which COMPUTE_FRAMES rebuilds
            // while writing.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorStatusBarTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }

    private static boolean nameMatches(MethodNode m, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(m.name)) return true;
        }
        return false;
    }

    /**
     * Returns true at the first INVOKEVIRTUAL whose descriptor is ()Z, whatever its owner or name.
     * A method with no such call is rejected.
     */
    private static boolean callsBooleanGetter(MethodNode m) {
        for (AbstractInsnNode insn : m.instructions.toArray()) {
            // The cast holds because ASM's tree API models INVOKEVIRTUAL as a MethodInsnNode.
            if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL
                    && "()Z".equals(((MethodInsnNode)insn).desc)) {
                return true;
            }
        }
        return false;
    }
}
