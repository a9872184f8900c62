package com.github.norlarel.potion;

/**
 * Клиентский набор подсвечиваемых порталов, заполняемый
 * {@link PortalGlowPacketHandler} и читаемый рендерером подсветки. Хранится
 * снапшотом — четыре параллельных {@code volatile}-массива, которые
 * заменяются ссылками, без изменений на месте.
 */
public final class PortalGlowData {

    private PortalGlowData() {
    }

    /**
     * Arrays are only swapped by reference and never written in place, so a reader holding one
     * keeps a stable copy.
     */
    private static volatile int[] x = new int[0];
    private static volatile int[] y = new int[0];
    private static volatile int[] z = new int[0];
    private static volatile int[] rgb = new int[0];

    /** Подменяет снапшот целиком. */
    public static void replaceAll(int[] newX, int[] newY, int[] newZ, int[] newRgb) {
        // The four writes are separate, so a reader may see a new x with an old y. count() guards
        // against the length mismatch.
        x = newX;
        y = newY;
        z = newZ;
        rgb = newRgb;
    }

    public static void clear() {
        x = new int[0];
        y = new int[0];
        z = new int[0];
        rgb = new int[0];
    }

    /** Число валидных записей — минимум по всем массивам (защита от рассинхрона). */
    public static int count() {
        // Each field is read once, so all four lengths come from the same references.
        int[] lx = x, ly = y, lz = z, lrgb = rgb;
        int n = lx.length;
        if (ly.length < n) {
            n = ly.length;
        }
        if (lz.length < n) {
            n = lz.length;
        }
        if (lrgb.length < n) {
            n = lrgb.length;
        }
        return n;
    }

    /**
     * i must be below count(). Each getter rereads its field and may see a newer snapshot than
     * count() measured.
     */
    public static int getX(int i) {
        return x[i];
    }

    public static int getY(int i) {
        return y[i];
    }

    public static int getZ(int i) {
        return z[i];
    }

    public static int getRgb(int i) {
        return rgb[i];
    }
}
