package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.util.MovementInput;

/**
 * Обёртка над вводом движения, которая гасит ходьбу и прыжок, пока камера привязана к цели.
 * Состояние приседания берётся из исходного ввода.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorFrozenInput extends MovementInput {

    /** Исходный ввод движения. */
    private final MovementInput origin;

    public SpectatorFrozenInput(MovementInput origin) {
        // origin must not be null: func_78898_a calls it without a check.
        this.origin = origin;
    }

    public MovementInput getOrigin() {
        return origin;
    }

    @Override
    public void func_78898_a() {
        // Исходный ввод всё равно обновляем, чтобы он не хранил устаревшее состояние клавиш.
        origin.func_78898_a();

        // The player reads the wrapper's own fields, so these zeroes win over whatever the origin
        // computed.
        field_78902_a = 0.0F;
        field_78900_b = 0.0F;
        field_78901_c = false;
        // Only this value passes through from the original input.
        field_78899_d = origin.field_78899_d;
    }
}
