package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Опрос клавиатуры и мыши для меню наблюдателя: цифры 1..9 выбирают слот,
 * средняя кнопка мыши открывает и закрывает меню. Срабатывает только на нажатие, не на удержание.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorMenuInput {

    /** LWJGL-коды цифровых клавиш 1..9. */
    private static final int[] HOTBAR_KEYS = {
        Keyboard.KEY_1, Keyboard.KEY_2, Keyboard.KEY_3,
        Keyboard.KEY_4, Keyboard.KEY_5, Keyboard.KEY_6,
            Keyboard.KEY_7, Keyboard.KEY_8, Keyboard.KEY_9
    };

    /** Средняя кнопка мыши (LWJGL: 0 -- левая, 1 -- правая, 2 -- средняя). */
    private static final int MIDDLE_MOUSE_BUTTON = 2;

    /** Была ли клавиша из {@link #HOTBAR_KEYS} нажата в прошлый опрос. */
    private static final boolean[] keyWasDown = new boolean[HOTBAR_KEYS.length];

    private static boolean middleWasDown = false;

    private SpectatorMenuInput() {
    }

    /**
     * Опрашивает ввод; вне режима наблюдателя закрывает меню.
     *
     * @param minecraft клиент игры
     */
    public static void poll(Minecraft minecraft) {
        if (minecraft == null) {
            return;
        }

        // With a screen open or no mouse yet, press states are forgotten, so a key still held when
        // polling resumes counts as a fresh press.
        if (!SpectatorClient.isSelfSpectator() || minecraft.field_71462_r != null || !Mouse.isCreated()) {
            forgetPressed();

            // Only leaving spectator mode closes the menu; an open screen leaves it open.
            if (!SpectatorClient.isSelfSpectator()) {
                SpectatorMenuClient.close();
            }

            return;
        }

        // Key 1 maps to slot 0 and key 9 to slot 8.
        for (int slot = 0; slot < HOTBAR_KEYS.length; slot++) {
            boolean down = Keyboard.isKeyDown(HOTBAR_KEYS[slot]);

            // Edge detection: a slot fires once per press, not on every tick it is held.
            if (down && !keyWasDown[slot]) {
                SpectatorMenuClient.selectSlot(slot);
            }

            keyWasDown[slot] = down;
        }

        boolean clicked = Mouse.isButtonDown(MIDDLE_MOUSE_BUTTON);

        if (clicked && !middleWasDown) {
            SpectatorMenuClient.toggle();
        }

        middleWasDown = clicked;
    }

    /** Забывает состояние нажатий. */
    private static void forgetPressed() {
        for (int i = 0; i < keyWasDown.length; i++) {
            keyWasDown[i] = false;
        }

        middleWasDown = false;
    }
}
