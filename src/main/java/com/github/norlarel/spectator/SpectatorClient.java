package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/**
 * Клиентский кэш "кто в режиме наблюдателя".
 */
@SideOnly(Side.CLIENT)
public final class SpectatorClient {

    /** Находится ли сам локальный игрок в режиме наблюдателя. */
    private static volatile boolean selfSpectator = false;

    /** Id сущностей-наблюдателей; массив заменяется целиком, а не изменяется. */
    private static volatile int[] spectatorIds = new int[0];

    private SpectatorClient() {
    }

    public static boolean isSelfSpectator() {
        return selfSpectator;
    }

    public static void setSelfSpectator(boolean value) {
        selfSpectator = value;
    }

    /** Является ли сущность с данным id наблюдателем. */
    public static boolean isSpectator(int entityId) {
        // The volatile field is read once, so the loop scans a single array even if replaceAll
        // swaps it meanwhile.
        int[] ids = spectatorIds;

        // Duplicate ids are harmless; the first match returns.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == entityId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Заменяет список наблюдателей копией переданного массива.
     *
     * @param ids id наблюдателей; {@code null} -- пустой список
     */
    public static void replaceAll(int[] ids) {
        if (ids == null) {
            spectatorIds = new int[0];
            return;
        }

        // The copy keeps later writes to the caller's array out of the shared list.
        int[] copy = new int[ids.length];
        System.arraycopy(ids, 0, copy, 0, ids.length);
        spectatorIds = copy;
    }

    /** Сбрасывает всё состояние. */
    public static void reset() {
        selfSpectator = false;
        spectatorIds = new int[0];
    }
}
