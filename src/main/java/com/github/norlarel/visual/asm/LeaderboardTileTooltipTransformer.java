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
 * Переключает рендер тултипа предмета в {@code com.dimach.leaderboard.client.RenderUtil}
 * на {@link CustomTooltipHelper}.
 *
 * <p>В начало {@code RenderUtil#drawItemTooltip(ItemStack, int, int, TextOffset, TextOffset, float)}
 * вставляется вызов {@code CustomTooltipHelper.draw(stack, int, int)}: если он вернул true, метод
 * сразу завершается, иначе выполняется исходный код.
 *
 * <p>Если метода нет - пишем в лог через {@code [GuiAPI] [WARN]} и оставляем класс как есть.
 */
public final class LeaderboardTileTooltipTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "com.dimach.leaderboard.client.RenderUtil";
    private static final String METHOD_NAME = "drawItemTooltip";
    private static final String METHOD_DESC =
            "(Lnet/minecraft/item/ItemStack;IILcom/dimach/leaderboard/client/RenderUtil$TextOffset;"
                    + "Lcom/dimach/leaderboard/client/RenderUtil$TextOffset;F)V";
    private static final String HELPER_INTERNAL = "com/github/norlarel/visual/asm/CustomTooltipHelper";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Only the named class is touched. Null bytes pass through.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName)) {
            return basicClass;
        }

        try {
            ClassReader reader = new ClassReader(basicClass);
            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            boolean patched = false;
            // There is no break, so every method with this exact name and descriptor gets the
            // prologue.
            for (MethodNode method : classNode.methods) {
                if (!METHOD_NAME.equals(method.name) || !METHOD_DESC.equals(method.desc)) {
                    continue;
                }

                // draw(stack, x, y) == true → RETURN; false → исходный код метода.
                LabelNode fallbackLabel = new LabelNode();
                // Slot 1 holds the stack only in an instance method, where slot 0 is this.
                InsnList prologue = new InsnList();
                prologue.add(new VarInsnNode(Opcodes.ALOAD, 1)); // ItemStack
                prologue.add(new VarInsnNode(Opcodes.ILOAD, 2)); // первый int
                prologue.add(new VarInsnNode(Opcodes.ILOAD, 3)); // второй int
                prologue.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HELPER_INTERNAL,
                        "draw", "(Lnet/minecraft/item/ItemStack;II)Z"));
                // IFEQ jumps when draw returned false (0) and runs the original body.
                prologue.add(new JumpInsnNode(Opcodes.IFEQ, fallbackLabel));
                prologue.add(new InsnNode(Opcodes.RETURN));
                // The label sits just before the first original instruction, and the stack is
                // empty when it is reached.
                prologue.add(fallbackLabel);
                method.instructions.insert(prologue);
                patched = true;
            }

            // No match means nothing changed, so the original bytes are returned.
            if (!patched) {
                System.out.println("[GuiAPI] [WARN] "
                        + "LeaderboardTileTooltipTransformer found no drawItemTooltip(Lnet/minecraft/item/ItemStack;IILcom/dimach/leaderboard/client/RenderUtil$TextOffset;Lcom/dimach/leaderboard/client/RenderUtil$TextOffset;F)V in "
                        + TARGET_CLASS + " to patch - CustomTooltips integration will not apply "
                        + "to the in-world leaderboard tile. The mod's shape likely changed.");
                return basicClass;
            }

            // COMPUTE_FRAMES: ASM сам пересчитает фреймы и размеры стека после вставки ветвления.
            SafeClassWriter writer = new SafeClassWriter(ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.out.println("[GuiAPI] [ERROR] LeaderboardTileTooltipTransformer failed to patch "
                    + TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }
}
