/*
 * Rewrites the entity render manager class at load time so that one render method exits before
 * drawing when SpectatorRenderHider.shouldHide(entity) returns true. That method is picked only by
 * its descriptor: one object parameter followed by a float, returning void. Each candidate gets a
 * prologue that passes its first argument to the helper and returns early on true. The class is
 * rewritten only when exactly one candidate exists. Zero or several candidates, or any exception,
 * leave the original bytes in place.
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

// скрытие наблюдателя вешается в точке рендера сущности:
// метод формы (объект,float)->void пропускается, если SpectatorRenderHider.shouldHide вернул true
public final class SpectatorRenderHideTransformer implements IClassTransformer {

    private static final String TARGET_CLASS  = "net.minecraft.client.renderer.entity.RenderManager";
    private static final String HELPER_INTERNAL = "com/github/norlarel/spectator/SpectatorRenderHider";

    // ровно (объект,float)->void
    private static boolean isObjectFloatToVoid(String desc) {
        // Example: "(La/B;F)V" gives close 6 and args "La/B;F", which starts with L and ends with
        // ";F". Its first ';' is at 4, which equals 6 - 2, so it passes.
        int close = desc.indexOf(')');
        // Rejects descriptors that have no parameter list end or whose return type is not void.
        if (close < 0 || !desc.endsWith(")V")) return false;
        String args = desc.substring(1, close);
        // The first parameter must be an object type and the last a float. A primitive or array
        // first parameter, as in "(IF)V", is rejected here.
        if (!args.startsWith("L") || !args.endsWith(";F")) return false;
        // ровно два аргумента: "L<внутреннее>;F"
        int semi = args.indexOf(';');
        // A second object parameter fails here. For "(La/B;La/C;F)V", the first ';' is at 4 but
        // length - 2 is 9.
        return semi == args.length() - 2;
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) return null;
        if (!TARGET_CLASS.equals(transformedName)) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode node = new ClassNode();
            reader.accept(node, 0);

            boolean patched = false;
            int matches = 0;

            for (MethodNode m : node.methods) {
                if (!isObjectFloatToVoid(m.desc)) continue;

                LabelNode real = new LabelNode();
                InsnList prologue = new InsnList();
                // Loads local slot 1, which holds the object parameter of an instance method, and
                // passes it to shouldHide as an Entity.
                prologue.add(new VarInsnNode(Opcodes.ALOAD, 1));                      // entity
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                        "shouldHide", "(Lnet/minecraft/entity/Entity;)Z"));
                // A zero result (do not hide) jumps past the early RETURN into the original
                // drawing code.
                prologue.add(new JumpInsnNode(Opcodes.IFEQ, real));
                // return пустой
                prologue.add(new InsnNode(Opcodes.RETURN));
                prologue.add(real);

                m.instructions.insertBefore(m.instructions.getFirst(), prologue);
                patched = true;
                // Counted alongside the patched flag so the check below can tell a single match
                // from several.
                matches++;
            }

            // больше одного подходящего метода - форма класса изменилась, класс не трогаем
            if (matches > 1) {
                System.out.println("[GuiAPI] [WARN] SpectatorRenderHideTransformer: методов формы "
                        + "(объект,float)->void оказалось " + matches + ", ожидался один. "
                        + "Класс оставлен без изменений.");
                // Nothing has been written yet, so returning the original bytes discards the
                // prologues already inserted into the tree.
                return basicClass;
            }

            System.out.println("[GuiAPI] SpectatorRenderHideTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] SpectatorRenderHideTransformer не нашёл метод формы "
                        + "(объект,float)->void в " + TARGET_CLASS + " - наблюдатели останутся видимыми "
                        + "для всех. Форма класса, судя по всему, изменилась.");
                return basicClass;
            }

            // The inserted branch adds a jump target, so stack map frames must be recomputed when
            // the class is written.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] SpectatorRenderHideTransformer не смог пропатчить "
                    + TARGET_CLASS + ", класс оставлен как есть: " + t);
            return basicClass;
        }
    }
}
