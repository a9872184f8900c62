/*
 * Rewrites the draw method of the thrown-projectile renderer so a helper, given the entity, can
 * substitute a colour, an int argument and two icons. transform finds the first method whose
 * descriptor starts with a class-typed parameter and ends in DDDFF)V, then patches call sites in
 * that order. It redirects the first static (int, boolean) to int call to getColor, passes the int
 * argument of the first virtual (int) to object call through damageFor, and wraps the results of
 * the first two static (String) to object calls. A missing colour call aborts the whole patch;
 * missing icon calls are logged and skipped while the rest still applies.
 */
package com.github.norlarel.visual.asm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class RenderSnowballTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.entity.RenderSnowball";
    private static final String DO_RENDER_DESC_SUFFIX = "DDDFF)V";
    private static final String COLOR_CALL_DESC = "(IZ)I";
    private static final String ICON_CALL_DESC_PREFIX = "(I)L";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/PotionThrowColorHelper";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            MethodNode target = null;
            for (MethodNode m : classNode.methods) {
                // Only the first match is used. The test accepts any void method whose first
                // parameter is a class type and whose last five are three doubles and two floats.
                if (m.desc != null && m.desc.startsWith("(L") && m.desc.endsWith(DO_RENDER_DESC_SUFFIX)) {
                    target = m;
                    break;
                }
            }
            if (target == null) {
                System.out.println("[GuiAPI] [WARN] RenderSnowballTransformer found no doRender(Entity,DDDFF)->void method in "
                        + TARGET_CLASS + " - thrown custom potions will keep showing the wrong flight color."
                        + " Class shape likely changed.");
                return basicClass;
            }

            MethodInsnNode colorCall = null;
            for (AbstractInsnNode insn = target.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (insn.getOpcode() == Opcodes.INVOKESTATIC && insn instanceof MethodInsnNode
                        && COLOR_CALL_DESC.equals(((MethodInsnNode) insn).desc)) {
                    colorCall = (MethodInsnNode) insn;
                    break;
                }
            }
            if (colorCall == null) {
                System.out.println("[GuiAPI] [WARN] RenderSnowballTransformer found doRender but no (int,boolean)->int static call inside it - thrown custom potions will keep showing the wrong flight color."
                        + " Method body likely changed.");
                return basicClass;
            }

            // Drop the original (int, boolean) arguments and pass the entity to the helper instead.
            InsnList replacement = new InsnList();
            replacement.add(new InsnNode(Opcodes.POP));
            replacement.add(new InsnNode(Opcodes.POP));
            replacement.add(new VarInsnNode(Opcodes.ALOAD, 1));
            target.instructions.insertBefore(colorCall, replacement);
            // Changing the existing node in place keeps its position in the list, so nothing has
            // to be removed or re-inserted.
            colorCall.owner = HELPER_INTERNAL;
            colorCall.name = "getColor";
            colorCall.desc = "(Ljava/lang/Object;)I";


            MethodInsnNode iconCall = null;
            for (AbstractInsnNode insn = target.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                // Takes the first virtual call that takes one int and returns a class type. The
                // rewritten colour call cannot match, because it is INVOKESTATIC.
                if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL && insn instanceof MethodInsnNode
                        && ((MethodInsnNode) insn).desc != null
                        && ((MethodInsnNode) insn).desc.startsWith(ICON_CALL_DESC_PREFIX)) {
                    iconCall = (MethodInsnNode) insn;
                    break;
                }
            }
            if (iconCall != null) {
                InsnList iconPatch = new InsnList();
                // Just before the call, the int argument is on top of the stack. Pushing the
                // entity and calling damageFor(int, Object) consumes both and leaves a replacement
                // int, so the receiver and the original call still line up: receiver, 16 becomes
                // receiver, 16, entity and then receiver, damageFor(16, entity).
                iconPatch.add(new VarInsnNode(Opcodes.ALOAD, 1));
                iconPatch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "damageFor",
                        "(ILjava/lang/Object;)I"));
                target.instructions.insertBefore(iconCall, iconPatch);
            } else {
                System.out.println("[GuiAPI] [WARN] RenderSnowballTransformer не нашёл вызов getIconFromDamage(int) в doRender - туманное зелье в полёте будет выглядеть обычным взрывным.");
            }

            List<MethodInsnNode> iconByName = new ArrayList<MethodInsnNode>();
            // Collects every static call that takes a String and returns a class type, in
            // instruction order. The calls inserted above take an int or an Object, so they cannot
            // be collected.
            for (AbstractInsnNode insn = target.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (insn.getOpcode() == Opcodes.INVOKESTATIC && insn instanceof MethodInsnNode
                        && ((MethodInsnNode) insn).desc != null
                        && ((MethodInsnNode) insn).desc.startsWith("(Ljava/lang/String;)L")) {
                    iconByName.add((MethodInsnNode) insn);
                }
            }
            // The first two calls are treated as the compare icon and the overlay icon in that
            // order, so swapping those lookups in the target would swap the helpers. Fewer than
            // two leaves both unpatched, and a third or later call is ignored.
            if (iconByName.size() >= 2) {
                redirectIcon(target, iconByName.get(0), "splashCompareIcon");
                redirectIcon(target, iconByName.get(1), "overlayIcon");
            } else {
                System.out.println("[GuiAPI] [WARN] RenderSnowballTransformer нашёл " + iconByName.size()
                        + " вызовов (String)->Icon вместо двух - туманное зелье в полёте останется без цвета.");
            }

            // COMPUTE_FRAMES recomputes stack sizes and frames, which the extra pushes, pops and
            // cast change.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] RenderSnowballTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /**
     * Inserts after the call, so the helper sees the icon the original lookup returned.
     * returnInternal starts two characters past ')' to skip the L and stops before the closing
     * semicolon: for (Ljava/lang/String;)Lfoo/Icon; it gives foo/Icon. The helper returns Object,
     * so the CHECKCAST restores the type the following instructions expect.
     */
    private static void redirectIcon(MethodNode target, MethodInsnNode call, String helperMethod) {
        String returnInternal = call.desc.substring(call.desc.indexOf(')') + 2, call.desc.length() - 1);

        InsnList after = new InsnList();
        after.add(new VarInsnNode(Opcodes.ALOAD, 1));
        after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, helperMethod,
                "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"));
        after.add(new TypeInsnNode(Opcodes.CHECKCAST, returnInternal));
        target.instructions.insert(call, after);
    }

}
