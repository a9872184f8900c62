/*
 * Replaces, at class load, the body of one no-argument void method in the inventory effect
 * renderer with a single static call to an outside renderer. transform picks the method by
 * content: it takes the first ()V method holding SIPUSH 198. firstIntFieldNames collects the names
 * of int fields that method reads, and this must happen before the body is wiped. constOrNull then
 * turns each name into a string constant, or null, for the call. Any miss or failure leaves the
 * class bytes unchanged.
 */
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
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Перехватывает отрисовку списка эффектов в {@code InventoryEffectRenderer}.
 *
 * <p>Целевой метод ищется не по имени, а по отпечатку: метод {@code ()V},
 * содержащий {@code SIPUSH 198}. Его тело целиком заменяется вызовом
 * {@code EffectIconRenderer.render(this, имя первого int-поля, имя второго int-поля)},
 * где имена полей берутся из первых двух разных int-полей, читаемых исходным методом.
 */
public final class InventoryEffectRendererTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.client.renderer.InventoryEffectRenderer";
    private static final String HELPER_INTERNAL = "com/github/norlarel/potion/EffectIconRenderer";

    /**
     * This value is matched only as a SIPUSH operand, not as BIPUSH or LDC. A plain int literal
     * above 127 and within the short range compiles to SIPUSH.
     */
    private static final int FINGERPRINT_CONST = 198;

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            MethodNode method = null;
            for (MethodNode candidate : classNode.methods) {
                if (!"()V".equals(candidate.desc)) {
                    continue;
                }
                if (containsFingerprint(candidate)) {
                    method = candidate;
                    break;
                }
            }

            if (method == null) {
                System.out.println("[GuiAPI] [WARN] InventoryEffectRendererTransformer found no method with "
                        + "SIPUSH 198 fingerprint in " + TARGET_CLASS + " - individual potion "
                        + "icons will not render, vanilla shared-atlas icons stay as-is. Class shape "
                        + "likely changed.");
                return basicClass;
            }

            // Имена полей читаются до очистки тела метода.
            String[] intFields = firstIntFieldNames(method, 2);
            // Try-catch entries and local variable entries point at labels of the old body, so
            // they are dropped with it. If left in place, they would reference labels that are
            // missing from the new list.
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
                method.localVariables.clear();
            }
            InsnList body = new InsnList();
            // Slot 0 is this, passed as Object so the injected call never names the target class.
            // The two field names follow it. With reads of int fields x, x and y, the call becomes
            // render(this, "x", "y").
            body.add(new VarInsnNode(Opcodes.ALOAD, 0));
            body.add(constOrNull(intFields[0]));
            body.add(constOrNull(intFields[1]));

            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HELPER_INTERNAL, "render", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V"));
            body.add(new InsnNode(Opcodes.RETURN));
            method.instructions.add(body);

            // COMPUTE_FRAMES makes the writer rebuild stack map frames and the maximum stack and
            // locals for the replaced body.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] InventoryEffectRendererTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /** Первые {@code count} уникальных int-полей, читаемых методом (в порядке встречи). */
    private static String[] firstIntFieldNames(MethodNode method, int count) {
        // The scan starts at the first instruction and stops once count names are held; unfilled
        // slots stay null. Only GETFIELD reads of int fields count, whatever their owner, and
        // repeated names are skipped. For example, reads of int a, long b, int a and int c give
        // {a, c}. A method that reads only int a gives {a, null}.
        String[] found = new String[count];
        int n = 0;
        for (AbstractInsnNode insn = method.instructions.getFirst();
             insn != null && n < count;
             insn = insn.getNext()) {
            if (insn.getOpcode() != Opcodes.GETFIELD || !(insn instanceof FieldInsnNode)) {
                continue;
            }
            FieldInsnNode field = (FieldInsnNode) insn;
            if (!"I".equals(field.desc)) {
                continue;
            }
            boolean seen = false;
            for (int i = 0; i < n; i++) {
                if (found[i].equals(field.name)) {
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                found[n++] = field.name;
            }
        }
        return found;
    }

    /** Имя int-поля как LDC-строка, либо null, если полей недостаёт. */
    private static AbstractInsnNode constOrNull(String field) {
        // A null name becomes ACONST_NULL, so the call always pushes exactly three arguments.
        return field == null ? new InsnNode(Opcodes.ACONST_NULL) : new LdcInsnNode(field);
    }

    private boolean containsFingerprint(MethodNode method) {
        // The walk returns at the first SIPUSH that carries the fingerprint value. The instanceof
        // check guards the cast.
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.SIPUSH
                    && insn instanceof IntInsnNode
                    && ((IntInsnNode) insn).operand == FINGERPRINT_CONST) {
                return true;
            }
        }
        return false;
    }
}
