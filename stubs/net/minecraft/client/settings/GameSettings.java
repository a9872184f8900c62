// Stand-in for Minecraft 1.6.4's net.minecraft.client.settings.GameSettings (the game is not available here).
package net.minecraft.client.settings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameSettings {
    /** gammaSetting. */
    public float field_74333_Y = 0.0F;
    /** guiScale, 0 = auto. */
    public int field_74335_Z = 0;

    /** Reads guiScale from the game folder's options.txt (line guiScale:N); a missing file or line keeps 0. */
    public GameSettings(File gameDir) {
        File options = new File(gameDir, "options.txt");
        if (!options.isFile()) return;
        try {
            for (String line : Files.readAllLines(options.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("guiScale:")) field_74335_Z = Integer.parseInt(line.substring(9).trim());
            }
        } catch (IOException | NumberFormatException e) {
            System.out.println("[GameSettings] options.txt: " + e);
        }
    }
}
