package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.network.packet.Packet250CustomPayload;

/**
 * Клиентское состояние меню наблюдателя: список игроков из таба, разбитый на страницы по слотам хотбара.
 *
 * Если игроков больше девяти, последний слот отводится под кнопку "следующая страница".
 * Выбор игрока отправляет серверу запрос на наблюдение за ним.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorMenuClient {

    /** Число слотов меню. */
    public static final int SLOTS = 9;

    /** Сколько меню видно после последнего действия. */
    private static final long VISIBLE_MS = 5000L;

    /** Длительность затухания в конце видимости. */
    private static final float FADE_MS = 2000.0F;

    /** Тип пакета "наблюдать за игроком". */
    private static final byte PACKET_SPECTATE = 4;

    private static boolean open = false;

    private static int page = 0;

    /** Выбранный слот, {@code -1} -- нет. */
    private static int selectedSlot = -1;

    /** Время последнего действия в меню. */
    private static long lastActionAt = 0L;

    /** Имена игроков на текущей странице. */
    private static final List<String> pageNames = new ArrayList<String>();

    /** Занят ли последний слот кнопкой "следующая страница". */
    private static boolean pageHasNext = false;

    private SpectatorMenuClient() {
    }

    public static boolean isOpen() {
        return open;
    }

    public static List<String> namesOnPage() {
        return pageNames;
    }

    public static boolean hasNextButton() {
        return pageHasNext;
    }

    public static int getSelectedSlot() {
        return selectedSlot;
    }

    /**
     * Прозрачность меню: {@code 1.0F} пока оно полностью видно, затем плавно до {@code 0.0F}.
     * Закрытое меню -- {@code 0.0F}.
     */
    public static float alpha() {
        if (!open) {
            return 0.0F;
        }

        // An open menu is not closed when alpha reaches 0; it only stops being drawn.
        long remaining = (lastActionAt + VISIBLE_MS) - System.currentTimeMillis();

        // Example: full alpha for the first 3000 ms after an action, then linear to 0 at 5000 ms;
        // 1000 ms left gives 0.5.
        float value = remaining / FADE_MS;

        if (value < 0.0F) {
            return 0.0F;
        }

        if (value > 1.0F) {
            return 1.0F;
        }

        return value;
    }

    /** Открывает меню с первой страницы или закрывает его. */
    public static void toggle() {
        if (open) {
            close();

            return;
        }

        open = true;
        page = 0;
        selectedSlot = -1;

        touch();
        rebuild();
    }

    public static void close() {
        open = false;
        selectedSlot = -1;
        pageNames.clear();
        pageHasNext = false;
    }

    /**
     * Нажатие слота: при закрытом меню открывает его, иначе листает страницу
     * или запрашивает наблюдение за игроком в слоте.
     *
     * @param slot индекс слота {@code [0 .. SLOTS-1]}
     */
    public static void selectSlot(int slot) {
        if (slot < 0 || slot >= SLOTS) {
            return;
        }

        // The first press only opens the menu and never selects from a page the player has not
        // seen.
        if (!open) {
            toggle();

            return;
        }

        touch();

        selectedSlot = slot;

        // When paged, the last slot is always the next button, never a player.
        if (pageHasNext && slot == SLOTS - 1) {
            page++;
            rebuild();

            // Past the last page rebuild leaves pageNames empty, so paging wraps to page 0.
            if (pageNames.isEmpty()) {
                // Страницы кончились -- возвращаемся на первую.
                page = 0;
                rebuild();
            }

            return;
        }

        // An empty slot keeps the highlight but sends nothing and leaves the menu open.
        if (slot >= pageNames.size()) {
            return;
        }

        sendSpectate(pageNames.get(slot));

        close();
    }

    private static void touch() {
        lastActionAt = System.currentTimeMillis();
    }

    /** Пересобирает имена текущей страницы. */
    private static void rebuild() {
        pageNames.clear();
        pageHasNext = false;

        List<String> all = allPlayerNames();

        if (all.isEmpty()) {
            return;
        }

        // Example: 20 names give 8 per page, pages holding 8, 8 and 4; exactly 9 names fit one
        // page with no button.
        boolean paged = all.size() > SLOTS;

        int perPage = paged ? SLOTS - 1 : SLOTS;
        int from = page * perPage;

        if (from >= all.size()) {
            return;
        }

        int to = Math.min(from + perPage, all.size());

        pageNames.addAll(all.subList(from, to));
        // The button shows on every page of a paged list, including the last, so paging can wrap.
        pageHasNext = paged;
    }

    /** Отсортированные имена игроков из таба, кроме себя. */
    private static List<String> allPlayerNames() {
        // On failure the names gathered so far are returned, possibly empty and unsorted.
        List<String> result = new ArrayList<String>();

        try {
            Minecraft minecraft = Minecraft.func_71410_x();

            if (minecraft == null || minecraft.field_71439_g == null ||
                    minecraft.field_71439_g.field_71174_a == null) {
                return result;
            }

            List<GuiPlayerInfo> info = minecraft.field_71439_g.field_71174_a.field_72559_c;

            if (info == null) {
                return result;
            }

            // The local player is skipped by exact, case-sensitive name match.
            String self = minecraft.field_71439_g.field_71092_bJ;

            for (int i = 0; i < info.size(); i++) {
                GuiPlayerInfo record = info.get(i);

                if (record == null || record.field_78831_a == null ||
                        record.field_78831_a.equals(self)) {
                    continue;
                }

                result.add(record.field_78831_a);
            }

            // Natural String order, so uppercase names sort before lowercase ones.
            Collections.sort(result);
        } catch (Throwable throwable) {
        }

        return result;
    }

    /** Отправляет серверу запрос на наблюдение за игроком. */
    private static void sendSpectate(String playerName) {
        // Null or empty names are never sent.
        if (playerName == null || playerName.length() == 0) {
            return;
        }

        try {
            Minecraft minecraft = Minecraft.func_71410_x();

            if (minecraft == null || minecraft.func_71391_r() == null) {
                return;
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            // Payload on channel SpectatorSync: one type byte, then the name as writeUTF, a
            // two-byte length followed by modified UTF-8.
            out.writeByte(PACKET_SPECTATE);

            out.writeUTF(playerName);

            minecraft.func_71391_r().func_72552_c(
                    new Packet250CustomPayload("SpectatorSync", bytes.toByteArray()));
        } catch (Throwable throwable) {
            System.err.println(
                    "[GuiAPI][Spectator] Не смог отправить запрос телепорта: " + throwable.getMessage());
        }
    }

    /** Полный сброс состояния меню. */
    public static void reset() {
        close();

        // Unlike close, reset also returns to the first page and clears the last action time.
        page = 0;
        lastActionAt = 0L;
    }
}
