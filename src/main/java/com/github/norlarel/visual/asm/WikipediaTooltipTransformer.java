package com.github.norlarel.visual.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Two edits inside the Wikipedia mod's {@code GuiBase} to render a custom
 * declared tooltip instead of its hardcoded one.
 *
 * <ul>
 *   <li>Inject {@link CustomTooltipHelper#stash} at the top of
 *       {@code drawItemStackTooltip(ItemStack)V}.</li>
 *   <li>In {@code func_73863_a(IIF)V}, right before the last {@code RenderUtils.INSTANCE} read,
 *       take the stashed stack and pass it to {@link CustomTooltipHelper#draw}; if it returns
 *       true, jump to the last {@code List.clear()} sequence, skipping everything in between.</li>
 * </ul>
 *
 * <p>If the helper returns false (or nothing was stashed), the host's default tooltip still draws.
 * If either edit can't be applied, logs a warning and returns the bytes unmodified.
 */
public final class WikipediaTooltipTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "com.dimach.wiki.client.GuiBase";
    private static final String TARGET_INTERNAL = "com/dimach/wiki/client/GuiBase";
    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/asm/CustomTooltipHelper";
    private static final String ITEMSTACK_DESC = "Lnet/minecraft/item/ItemStack;";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null array fails the first check and is returned as is.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patchedStash = false;
            boolean patchedDraw = false;

            // Both edits are applied in one pass. They are tracked separately because either
            // method may be absent.
            for (MethodNode method : classNode.methods) {
                if ("drawItemStackTooltip".equals(method.name)
                        && ("(" + ITEMSTACK_DESC + ")V").equals(method.desc)) {
                    InsnList injection = new InsnList();
                    // Slot 1 is the ItemStack argument. The stash call runs before any original
                    // code and leaves the rest of the body as it was.
                    injection.add(new VarInsnNode(Opcodes.ALOAD, 1));
                    injection.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "stash",
                            "(" + ITEMSTACK_DESC + ")V"));
                    method.instructions.insert(injection);
                    patchedStash = true;
                } else if ("func_73863_a".equals(method.name) && "(IIF)V".equals(method.desc)) {
                    patchedDraw = patchDrawScreen(method);
                }
            }

            // This is all or nothing: a stash without the draw hook, or the reverse, is never
            // written out.
            if (!patchedStash || !patchedDraw) {
                System.out.println("[GuiAPI] [WARN] WikipediaTooltipTransformer only patched stash="
                        + patchedStash + " draw=" + patchedDraw + " in " + TARGET_CLASS
                        + " - CustomTooltips integration will not apply there. The mod's shape likely changed.");
                return basicClass;
            }

            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable throwable) {
            System.out.println("[GuiAPI] [ERROR] WikipediaTooltipTransformer failed to patch " + TARGET_CLASS
                    + ", leaving it unmodified: " + throwable);
            return basicClass;
        }
    }

    /**
     * Inserts our {@code takeStash} check before the last {@code RenderUtils.INSTANCE} read.
     * When the helper draws, control jumps to the last {@code List.clear()} call, starting at the
     * {@code ALOAD} that precedes its field load. Returns false if either anchor is missing.
     */
    private boolean patchDrawScreen(MethodNode method) {
        AbstractInsnNode resetLightmapGetstatic = null;
        AbstractInsnNode tooltipClearCall = null;
        // The loop has no break, so each anchor ends up as the last matching instruction in the
        // method.
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.GETSTATIC && insn instanceof FieldInsnNode) {
                FieldInsnNode f = (FieldInsnNode) insn;
                if ("com/dimach/wiki/client/RenderUtils".equals(f.owner) && "INSTANCE".equals(f.name)) {
                    resetLightmapGetstatic = insn;
                }
            } else if (insn.getOpcode() == Opcodes.INVOKEINTERFACE && insn instanceof MethodInsnNode) {
                MethodInsnNode m = (MethodInsnNode) insn;
                if ("java/util/List".equals(m.owner) && "clear".equals(m.name)) {
                    tooltipClearCall = insn;
                }
            }
        }
        if (resetLightmapGetstatic == null || tooltipClearCall == null) {
            return false;
        }
        // The expected shape is ALOAD, GETFIELD of the list, then INVOKEINTERFACE clear. Only the
        // opcode two steps back is checked. A label or line-number node in between has opcode -1
        // and makes the match fail.
        AbstractInsnNode tooltipField = tooltipClearCall.getPrevious();
        AbstractInsnNode aload0 = tooltipField == null ? null : tooltipField.getPrevious();
        if (aload0 == null || aload0.getOpcode() != Opcodes.ALOAD) {
            return false;
        }

        // Label the ALOAD that starts the clear() sequence so the check can jump there.
        LabelNode clearLabel = new LabelNode();
        method.instructions.insertBefore(aload0, clearLabel);

        LabelNode mainLabel = new LabelNode();
        // Index maxLocals is one past every existing slot, so the temp cannot overwrite a live
        // local. COMPUTE_FRAMES recomputes the limit on write.
        int tmp = method.maxLocals;

        // ItemStack s = takeStash(); if (s != null && draw(s, mX / 2, mY / 2)) goto clear;
        InsnList stashCheck = new InsnList();
        stashCheck.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "takeStash", "()" + ITEMSTACK_DESC));
        // The stack is stored once and reloaded twice: once for the null test and once as the draw
        // argument.
        stashCheck.add(new VarInsnNode(Opcodes.ASTORE, tmp));
        stashCheck.add(new VarInsnNode(Opcodes.ALOAD, tmp));
        // If nothing was stashed, control falls through to the original code at the RenderUtils
        // read.
        stashCheck.add(new JumpInsnNode(Opcodes.IFNULL, mainLabel));
        stashCheck.add(new VarInsnNode(Opcodes.ALOAD, tmp));
        stashCheck.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // Coordinates are halved with truncating division; for example, mX 641 gives 320.
        stashCheck.add(new FieldInsnNode(Opcodes.GETFIELD, TARGET_INTERNAL, "mX", "I"));
        stashCheck.add(new InsnNode(Opcodes.ICONST_2));
        stashCheck.add(new InsnNode(Opcodes.IDIV));
        stashCheck.add(new VarInsnNode(Opcodes.ALOAD, 0));
        stashCheck.add(new FieldInsnNode(Opcodes.GETFIELD, TARGET_INTERNAL, "mY", "I"));
        stashCheck.add(new InsnNode(Opcodes.ICONST_2));
        stashCheck.add(new InsnNode(Opcodes.IDIV));
        stashCheck.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "draw",
                "(" + ITEMSTACK_DESC + "II)Z"));
        // False resumes at mainLabel just ahead of the anchor. True jumps to the clear sequence,
        // skipping everything in between.
        stashCheck.add(new JumpInsnNode(Opcodes.IFEQ, mainLabel));
        stashCheck.add(new JumpInsnNode(Opcodes.GOTO, clearLabel));
        stashCheck.add(mainLabel);

        // The check is placed directly before the GETSTATIC, so the original read still runs when
        // control falls through mainLabel.
        method.instructions.insertBefore(resetLightmapGetstatic, stashCheck);
        return true;
    }
}
