/*
 * Appends a call to an outline helper at the end of each method of one renderer class whose
 * descriptor is one object followed by six floats, returning void. Before each RETURN of such a
 * method, the helper gets the renderer itself, the object argument and all six floats. The class
 * is written out only when at least one call was inserted. When none was, every method name and
 * descriptor is logged and the original bytes are returned, as they are on any exception.
 */
package com.github.norlarel.visual.asm;

import java.util.regex.Pattern;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class RenderModelGlowTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.entity.RendererLivingEntity";
    /**
     * Matches a descriptor such as (Lnet/Foo;FFFFFF)V: one class-typed parameter, exactly six
     * floats, void return. [^;]+ stops at the first semicolon, so a second object parameter, a
     * leading array parameter or a different float count fails the match.
     */
    private static final Pattern TARGET_METHOD_SHAPE =
            Pattern.compile("^\\(L[^;]+;FFFFFF\\)V$");
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/GlowOutlineRenderer";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patched = false;

            // Methods are chosen by descriptor alone, so any method of this shape, whatever its
            // name, gets the call.
            for (MethodNode m : classNode.methods) {
                if (!TARGET_METHOD_SHAPE.matcher(m.desc).matches()) {
                    continue;
                }

                for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList call = new InsnList();
                        // Slot 0 is this and slot 1 the object parameter; each float takes a
                        // single slot, so the six floats sit in slots 2 to 7. Both references are
                        // passed as Object, so the helper's descriptor names none of the
                        // renderer's own classes.
                        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        call.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 2));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 3));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 4));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 5));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 6));
                        call.add(new VarInsnNode(Opcodes.FLOAD, 7));
                        call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL, "renderOutlineIfGlowing",
                                "(Ljava/lang/Object;Ljava/lang/Object;FFFFFF)V"));
                        // The helper returns void and consumes everything pushed for it, so the
                        // stack at the RETURN is as before and the method still returns normally.
                        m.instructions.insertBefore(insn, call);
                        patched = true;
                    }
                }
            }

            if (!patched) {
                // The full method list is built only on this failure path, to show which names and
                // descriptors the class now has.
                StringBuilder allMethods = new StringBuilder();
                for (MethodNode m : classNode.methods) {
                    allMethods.append("\n    ").append(m.name).append(m.desc);
                }
                System.out.println("[GuiAPI] [WARN] RenderModelGlowTransformer found no method matching shape "
                        + TARGET_METHOD_SHAPE.pattern() + " in " + TARGET_CLASS
                        + " - Glowing outline will not render. Class shape likely changed. All methods in this class:"
                        + allMethods);
                return basicClass;
            }

            System.out.println("[GuiAPI] RenderModelGlowTransformer: класс " + transformedName
                    + " обработан, patched=" + patched + " (bytes=" + basicClass.length + ")");

            // COMPUTE_FRAMES recomputes the maximum stack, which grows by the eight values pushed
            // for the call.
            ClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] RenderModelGlowTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

}
