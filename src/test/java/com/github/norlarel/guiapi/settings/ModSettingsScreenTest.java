package com.github.norlarel.guiapi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** ModSettings.open() lists the toggles; a real click on the first row flips it and saves config/modsettings.cfg. */
public class ModSettingsScreenTest {
    @Test
    public void clickTogglesAndSaves() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        ModSettings.open();
        assertTrue(mc.field_71462_r instanceof GuiModSettings);
        String id = ModSettings.entries().get(0).id;
        boolean before = ModSettings.entries().get(0).getBool();
        Host.robot(10, 10);
        Host.settle();
        // First row: y 36..56 scaled, the row spans x 103..323 scaled.
        Host.click(300, 90);
        String cfg = new String(Files.readAllBytes(new File(mc.field_71412_D, "config/modsettings.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg, cfg.contains(id + "=" + !before));
        ModSettings.entries().get(0).setBool(before);
        Host.reset();
    }

    /** A key row takes the next key (Esc cancels, the screen stays), a choice row cycles and wraps; both are saved; Esc then closes. */
    @Test
    public void keyCaptureAndChoiceCycle() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        // The ids (and defaults) ModSettingsPersistenceTest registers, so the rows stay on screen in either test order.
        ModSettings.Entry key = ModSettings.registerKey("persist.key", "Key", Keyboard.KEY_A);
        ModSettings.Entry choice = ModSettings.registerChoice("persist.choice", "Choice", new String[] {"a", "b", "c"}, 0);
        key.setKey(Keyboard.KEY_K);
        choice.setChoice(2);
        int keyRow = ModSettings.entries().indexOf(key);
        int choiceRow = ModSettings.entries().indexOf(choice);
        ModSettings.open();
        Host.robot(10, 10);
        Host.settle();
        // Row r: y 36 + 24 r .. 56 + 24 r scaled.
        Host.click(300, 92 + 48 * keyRow);
        Host.key(Keyboard.KEY_J, 'j');
        assertEquals(Keyboard.KEY_J, ModSettings.getKey("persist.key", 0));
        Host.click(300, 92 + 48 * keyRow);
        Host.key(Keyboard.KEY_ESCAPE, (char) 0);
        assertTrue(mc.field_71462_r instanceof GuiModSettings);
        assertEquals(Keyboard.KEY_J, ModSettings.getKey("persist.key", 0));
        Host.click(300, 92 + 48 * choiceRow);
        assertEquals(0, ModSettings.getChoice("persist.choice", -1));
        String cfg = new String(Files.readAllBytes(new File(mc.field_71412_D, "config/modsettings.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg, cfg.contains("persist.key=" + Keyboard.KEY_J) && cfg.contains("persist.choice=0"));
        Host.key(Keyboard.KEY_ESCAPE, (char) 0);
        assertNull(mc.field_71462_r);
    }
}
