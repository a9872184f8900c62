/*
 * Rewrites the potion item class so that every interface call to Multimap.entries(), in any of its
 * methods, becomes a static call to StablePotionTooltipOrder.stabilize. That call takes the same
 * multimap and returns a Collection. The receiver is already on the stack and the return type is
 * the same, so one instruction replaces the other without changing the code around it. The class
 * is rewritten only when at least one call was replaced. Finding none, or an exception, returns
 * the original bytes.
 */
package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

// тултип зелья перечисляет строки через Multimap.entries(), порядок которых меняется между
// показами; вызов подменяется на StablePotionTooltipOrder.stabilize(multimap)
public final class StableTooltipOrderTransformer implements IClassTransformer {

    private static final String TARGET_CLASS    = "net.minecraft.item.ItemPotion";
    // подменяем только Multimap.entries()
    private static final String MULTIMAP_OWNER  = "com/google/common/collect/Multimap";
    /**
     * Owner, name and descriptor must all match. A call whose bytecode owner is a Multimap subtype
     * rather than Multimap itself is therefore left alone.
     */
    private static final String ENTRIES_METHOD  = "entries";
    private static final String ENTRIES_DESC    = "()Ljava/util/Collection;";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/StablePotionTooltipOrder";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) return null;
        if (!TARGET_CLASS.equals(transformedName)) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode node = new ClassNode();
            reader.accept(node, 0);

            int patchedCalls = 0;
            for (MethodNode m : node.methods) {
                // Walks the list through getNext() links rather than an iterator, which is why
                // replacing the current node mid-walk needs the reassignment below.
                for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    // Only INVOKEINTERFACE is considered, and the cast to MethodInsnNode holds for
                    // that opcode.
                    if (insn.getOpcode() == Opcodes.INVOKEINTERFACE) {
                        MethodInsnNode call = (MethodInsnNode) insn;
                        // сужаем по владельцу, имени и дескриптору
                        if (MULTIMAP_OWNER.equals(call.owner)
                            && ENTRIES_METHOD.equals(call.name)
                            && ENTRIES_DESC.equals(call.desc)) {
                            // The stack effect is the same: entries() pops the Multimap receiver
                            // and pushes a Collection, and stabilize pops one Multimap argument
                            // and pushes a Collection.
                            AbstractInsnNode replacement = new MethodInsnNode(Opcodes.INVOKESTATIC,
                                HELPER_INTERNAL, "stabilize",
                                "(Lcom/google/common/collect/Multimap;)Ljava/util/Collection;");
                            m.instructions.set(insn, replacement);
                            // обход продолжается с новой инструкции: у заменённой связи в списке сброшены
                            insn = replacement;
                            // Counts every replaced call across all methods, so several calls in
                            // one method each add one.
                            patchedCalls++;
                        }
                    }
                }
            }

            System.out.println("[GuiAPI] StableTooltipOrderTransformer: класс " + transformedName
                + " обработан, patchedCalls=" + patchedCalls + " (bytes=" + basicClass.length + ")");
            // With zero replacements the tree is unchanged, so the original bytes are returned
            // instead of being rewritten.
            if (patchedCalls == 0) {
                System.out.println("[GuiAPI] [WARN] StableTooltipOrderTransformer found no "
                    + "Multimap.entries() call in " + TARGET_CLASS + " - тултип зелья продолжит "
                    + "показывать строки в случайном порядке между показами. "
                    + "Class shape likely changed.");
                return basicClass;
            }

            // Frames are recomputed on write, matching the other transformers.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            // Throwable is caught, so any failure while scanning or writing returns the original
            // bytes.
            System.out.println("[GuiAPI] [ERROR] StableTooltipOrderTransformer failed to patch "
                + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
