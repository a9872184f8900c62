package com.github.norlarel.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import bspkrs.armorstatushud.ArmorStatusHUD;

import com.dimach.leaderboard.client.GuiAbstract;
import com.dimach.leaderboard.client.RenderUtil;
import com.github.norlarel.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

import org.junit.Test;

import ru.kriperOok.customtooltips.RenderTooltipEvent;
import ru.warmine.chat.utils.DrowIconKt;

/** The coremod's hooks into ArmorStatusHUD, StatusEffectHUD and the five tooltip GUIs (stand-ins). */
public class OtherModHooksTest {

    /** A cooldown on a worn piece darkens its icon where ArmorStatusHUD draws it; not for another level, nor in centre modes. */
    @Test
    public void armourHudCooldownOverlay() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.field_71071_by.func_70299_a(39, new ItemStack(300, 1, 0).setLore("Rage of the helmet"));
        try {
            // bottomleft, one row: icon at scaled (2, 222)..(18, 238) = window (4, 444)..(36, 476)
            int[] plain = Host.pixel(10, 450);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(1);
            out.writeFloat(5.0F);
            out.writeUTF("rage");
            Host.packet("CooldownSync", bytes.toByteArray());
            int[] dark = Host.pixel(10, 450);
            assertTrue(sum(dark) * 3 < sum(plain));

            // A level-one cooldown leaves armour whose lore names a higher level alone.
            CooldownVisualMod.activeCooldowns.clear();
            mc.field_71439_g.field_71071_by.func_70299_a(39, new ItemStack(300, 1, 0).setLore("Rage II"));
            Host.packet("CooldownSync", HotbarCooldownTest.cooldown(5.0F, "Rage I"));
            assertEquals(sum(plain), sum(Host.pixel(10, 450)), 3);

            ArmorStatusHUD.alignMode = "bottomcenter"; // icon at scaled (205, 183) = window (410, 366)
            assertEquals(sum(plain), sum(Host.pixel(416, 372)), 3);
        } finally {
            ArmorStatusHUD.alignMode = "bottomleft";
            CooldownVisualMod.activeCooldowns.clear();
        }
    }

    /** The ArmorStatusHUD cooldown overlay in a middle mode (rows centred on the screen's height) at a fixed GUI scale the game clamps to 2. */
    @Test
    public void armourHudCooldownInMiddleModeAtClampedScale() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.field_71071_by.func_70299_a(39, new ItemStack(300, 1, 0).setLore("Rage of the helmet"));
        ArmorStatusHUD.alignMode = "middleleft"; // one row: icon at scaled (2, 112) = window (4, 224)
        mc.field_71474_y.field_74335_Z = 3;
        try {
            int[] plain = Host.pixel(10, 230);
            Host.packet("CooldownSync", HotbarCooldownTest.cooldown(5.0F, "rage"));
            assertTrue(sum(Host.pixel(10, 230)) * 3 < sum(plain));
        } finally {
            ArmorStatusHUD.alignMode = "bottomleft";
            mc.field_71474_y.field_74335_Z = 0;
            CooldownVisualMod.activeCooldowns.clear();
        }
    }

    /** StatusEffectHUD's list is drawn by the mod (its icon PNG), not by StatusEffectHUD's own grey boxes. */
    @Test
    public void statusEffectHudIcons() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        mc.field_71439_g.func_70690_d(new PotionEffect(1, 600, 0));
        BufferedImage icon = ImageIO.read(getClass().getResourceAsStream("/potion_icons/1.png"));
        // topleft: the 18x18 icon at scaled (2, 2), 2 window pixels per texel
        int argb = icon.getRGB(9, 9);
        assertEquals(0xFF, argb >>> 24);
        int[] px = Host.pixel(4 + 2 * 9 + 1, 4 + 2 * 9 + 1);
        int[] want = {argb >> 16 & 255, argb >> 8 & 255, argb & 255};
        for (int i = 0; i < 3; i++) assertEquals(want[i], px[i], 8);

        // Icon blink (enableIconBlink, on by default) in the left modes too: once seen above 400 ticks,
        // the icon is hidden while 10 s or less remain and ticksLeft % 20 >= 10, shown when < 10.
        mc.field_71439_g.func_70690_d(new PotionEffect(1, 195, 0));
        px = Host.pixel(4 + 2 * 9 + 1, 4 + 2 * 9 + 1);
        assertTrue(Math.abs(want[0] - px[0]) + Math.abs(want[1] - px[1]) + Math.abs(want[2] - px[2]) > 24);
        mc.field_71439_g.func_70690_d(new PotionEffect(1, 185, 0));
        px = Host.pixel(4 + 2 * 9 + 1, 4 + 2 * 9 + 1);
        for (int i = 0; i < 3; i++) assertEquals(want[i], px[i], 8);
        Host.reset();
    }

    public static class Recorder {
        final List<RenderTooltipEvent> events = new ArrayList<RenderTooltipEvent>();

        @ForgeSubscribe
        public void on(RenderTooltipEvent e) {
            events.add(e);
        }
    }

    /** Each patched tooltip path posts RenderTooltipEvent (stack, scaled mouse) instead of its own tooltip. */
    @Test
    public void customTooltipsInTheFivePatchedPaths() {
        Minecraft mc = Host.mc();
        Host.reset();
        Recorder rec = new Recorder();
        MinecraftForge.EVENT_BUS.register(rec);
        ItemStack stack = new ItemStack(300, 1, 0).setLore("A line of lore");
        mc.field_71439_g.field_71071_by.func_70299_a(9, stack);
        Container c = new Container() {};
        c.field_75151_b.add(new Slot(mc.field_71439_g.field_71071_by, 9, 80, 75)); // at the screen's centre
        com.dimach.wiki.client.GuiBase wiki = new com.dimach.wiki.client.GuiBase(stack);
        Host.robot(427, 240);
        Host.settle();
        try {
            for (GuiScreen gui : new GuiScreen[] {wiki, new weozeoo.cases.client.GuiBase(c), new GuiAbstract(c)}) {
                rec.events.clear();
                mc.func_71373_a(gui);
                int[] px = Host.pixel(213 * 2 + 24, 120 * 2 - 22); // inside the tooltip box, right of the mouse
                assertEquals(gui.getClass().getName(), 1, rec.events.size());
                assertSame(stack, rec.events.get(0).stack);
                assertEquals(wiki.mX, rec.events.get(0).x);
                assertEquals(wiki.mY, rec.events.get(0).y);
                assertEquals(0x102050, px[0] << 16 | px[1] << 8 | px[2]); // Custom Tooltips' box, no plain one over it
            }
            mc.func_71373_a(null);
            rec.events.clear();
            RenderUtil.INSTANCE.drawItemTooltip(stack, 10, 10, RenderUtil.TextOffset.NONE, RenderUtil.TextOffset.NONE, 1.0F);
            DrowIconKt.drawItemStackTooltip(new Gui(), stack, 10, 10);
            assertEquals(2, rec.events.size());
            for (RenderTooltipEvent e : rec.events) {
                assertSame(stack, e.stack);
                assertEquals(wiki.mX, e.x);
                assertEquals(wiki.mY, e.y);
            }
        } finally {
            mc.func_71373_a(null);
        }
    }

    private static int sum(int[] rgb) {
        return rgb[0] + rgb[1] + rgb[2];
    }
}
