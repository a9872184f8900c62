/*
 * Writes a config file by hand into a temporary folder, points ModSettings at it, then saves
 * non-default values, resets them and loads the folder again to check they return, including a
 * value for an id registered only after loading and a line no entry owns.
 */
package com.github.norlarel.guiapi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/** Saved values come back on the next load of the config folder; unknown ids survive a save. */
public class ModSettingsPersistenceTest {
    @Test
    public void savedValuesAreRestoredAndUnknownIdsKept() throws Exception {
        // Taken before the temporary init so the finally block can point ModSettings back at the
        // host's folder.
        File hostConfig = new File(Host.mc().field_71412_D, "config");
        File dir = Files.createTempDirectory("modsettings").toFile();
        File file = new File(dir, "modsettings.cfg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("# another mod's values\nother.mod.volume=7\npersist.late=true\n".getBytes("UTF-8"));
        out.close();
        try {
            ModSettings.init(dir);
            ModSettings.Entry toggle = ModSettings.registerToggle("persist.toggle", "Toggle", false);
            ModSettings.Entry key = ModSettings.registerKey("persist.key", "Key", 30);
            ModSettings.Entry choice = ModSettings.registerChoice("persist.choice", "Choice", new String[] {"a", "b", "c"}, 0);
            // Each value differs from its default (true, 45, 2 against false, 30, 0), so a
            // restored value cannot pass for a default.
            toggle.setBool(true);
            key.setKey(45);
            choice.setChoice(2);
            ModSettings.save();

            // Next start: defaults in memory, then the folder is read again.
            toggle.resetToDefault();
            key.resetToDefault();
            choice.resetToDefault();
            ModSettings.init(dir);
            assertTrue(ModSettings.getBool("persist.toggle", false));
            assertEquals(45, ModSettings.getKey("persist.key", 0));
            assertEquals(2, ModSettings.getChoice("persist.choice", 0));
            // persist.late is registered only after init read the file, yet still takes the file's
            // true.
            assertTrue(ModSettings.registerToggle("persist.late", "Late", false).getBool());
            String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(saved, saved.contains("other.mod.volume=7"));
        } finally {
            ModSettings.init(hostConfig);
            // The file goes first because File.delete removes only an empty folder.
            file.delete();
            dir.delete();
        }
    }
}
