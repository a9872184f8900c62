package com.github.norlarel.guiapi.settings;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;

import org.junit.Test;

/** J25: ModSettings.open() lists the toggles; a real click on the first row flips it and saves config/modsettings.cfg. */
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
        Host.reset();
    }
}
