// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.FontRenderer (the game is not available here): 6 px a character, draws nothing.
package net.minecraft.client.gui;

public class FontRenderer {
    /** getStringWidth: 6 px per character, § codes take no room. */
    public int func_78256_a(String s) {
        if (s == null) return 0;
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7' && i + 1 < s.length()) i++;
            else w += 6;
        }
        return w;
    }

    /** getCharWidth. */
    public int func_78263_a(char c) {
        return 6;
    }

    /** drawStringWithShadow: nothing is drawn; returns the end x. */
    public int func_78261_a(String s, int x, int y, int color) {
        return x + func_78256_a(s);
    }

    /** drawString: nothing is drawn; returns the end x. */
    public int func_78276_b(String s, int x, int y, int color) {
        return x + func_78256_a(s);
    }
}
