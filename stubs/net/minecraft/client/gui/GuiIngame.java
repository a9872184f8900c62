// Stand-in for Minecraft 1.6.4's net.minecraft.client.gui.GuiIngame (the game is not available here).
package net.minecraft.client.gui;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

/**
 * The HUD. renderGameOverlay is this class's only (FZII)V method (the coremod patches every one):
 * it posts RenderGameOverlayEvent Pre (a cancelled element is skipped) and Post for each element,
 * draws plain shapes for them, and then runs the ArmorStatusHUD / StatusEffectHUD stand-ins when present.
 */
public class GuiIngame extends Gui {
    /**
     * Draws the HUD as flat coloured boxes rather than the game's textured hotbar, hearts and
     * bars, and posts Forge's RenderGameOverlayEvent Pre and Post around each element from this
     * class itself, where the game leaves that to Forge's GuiIngameForge. Once a frame it also
     * calls onTickInGame on the two named HUD classes, which are looked up by reflection on the
     * first frame; the game makes no such call.
     */
    private static final String[] HUD_MODS = {"bspkrs.armorstatushud.ArmorStatusHUD", "bspkrs.statuseffecthud.StatusEffectHUD"};

    private final Minecraft mc;
    private RenderGameOverlayEvent root;
    private Method[] hudMods;
    private Object[] hudObjects;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
    }

    /** renderGameOverlay(partialTicks, hasScreen, mouseX, mouseY). */
    public void func_73830_a(float partialTicks, boolean hasScreen, int mouseX, int mouseY) {
        if (mc.field_71439_g == null) return;
        ScaledResolution res = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        int w = res.func_78326_a(), h = res.func_78328_b();
        root = new RenderGameOverlayEvent(partialTicks, res, mouseX, mouseY);
        if (MinecraftForge.EVENT_BUS.post(root)) return;
        element(ElementType.HELMET, 0, 0, 0, 0, 0);
        element(ElementType.PORTAL, 0, 0, 0, 0, 0);
        if (!pre(ElementType.CROSSHAIRS)) {
            drawRect(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
            drawRect(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
            post(ElementType.CROSSHAIRS);
        }
        element(ElementType.BOSSHEALTH, 0, 0, 0, 0, 0);
        if (!pre(ElementType.HOTBAR)) {
            drawHotbar(w, h);
            post(ElementType.HOTBAR);
        }
        if (mc.field_71442_b.func_78755_b()) {
            element(ElementType.HEALTH, w / 2 - 91, h - 39, w / 2 - 10, h - 30, 0xFFC02020);
            element(ElementType.ARMOR, w / 2 - 91, h - 49, w / 2 - 10, h - 40, 0xFFA0A0A0);
            element(ElementType.FOOD, w / 2 + 10, h - 39, w / 2 + 91, h - 30, 0xFF906020);
            element(ElementType.AIR, 0, 0, 0, 0, 0);
            element(ElementType.EXPERIENCE, w / 2 - 91, h - 28, w / 2 + 91, h - 25, 0xFF60C020);
        }
        element(ElementType.TEXT, 0, 0, 0, 0, 0);
        element(ElementType.CHAT, 0, 0, 0, 0, 0);
        element(ElementType.PLAYER_LIST, 0, 0, 0, 0, 0);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(root, ElementType.ALL));
        runHudMods();
    }

    private boolean pre(ElementType type) {
        return MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(root, type));
    }

    private void post(ElementType type) {
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(root, type));
    }

    /** One element drawn as a plain bar (none when the box is empty). */
    private void element(ElementType type, int x1, int y1, int x2, int y2, int argb) {
        if (pre(type)) return;
        if (x2 > x1) drawRect(x1, y1, x2, y2, argb);
        post(type);
    }

    private void drawHotbar(int w, int h) {
        InventoryPlayer inv = mc.field_71439_g.field_71071_by;
        int left = w / 2 - 91, top = h - 22;
        drawRect(left, top, left + 182, h, 0x80000000);
        int sel = left + inv.field_70461_c * 20;
        drawRect(sel - 1, top - 1, sel + 23, top + 1, 0xFFFFFFFF);
        drawRect(sel - 1, h - 1, sel + 23, h + 1, 0xFFFFFFFF);
        drawRect(sel - 1, top - 1, sel + 1, h + 1, 0xFFFFFFFF);
        drawRect(sel + 21, top - 1, sel + 23, h + 1, 0xFFFFFFFF);
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.field_70462_a[i];
            if (stack != null) drawItemIcon(stack, left + i * 20 + 3, top + 3);
        }
    }

    /** ArmorStatusHUD / StatusEffectHUD onTickInGame(Minecraft), as their tick handlers would, when those classes exist. */
    private void runHudMods() {
        if (hudMods == null) {
            hudMods = new Method[HUD_MODS.length];
            hudObjects = new Object[HUD_MODS.length];
            for (int i = 0; i < HUD_MODS.length; i++) {
                try {
                    Method m = Class.forName(HUD_MODS[i], true, GuiIngame.class.getClassLoader()).getMethod("onTickInGame", Minecraft.class);
                    if (!Modifier.isStatic(m.getModifiers())) hudObjects[i] = m.getDeclaringClass().newInstance();
                    hudMods[i] = m;
                } catch (Throwable absent) {
                    hudMods[i] = null;
                }
            }
        }
        for (int i = 0; i < hudMods.length; i++) {
            Method m = hudMods[i];
            if (m == null) continue;
            try {
                m.invoke(hudObjects[i], mc);
            } catch (Throwable t) {
                System.out.println("[GuiIngame] " + m.getDeclaringClass().getName() + ".onTickInGame: " + t);
            }
        }
    }
}
