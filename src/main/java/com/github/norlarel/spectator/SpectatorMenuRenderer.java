package com.github.norlarel.spectator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Рисует меню наблюдателя на месте хотбара: головы игроков в слотах и кнопку следующей страницы.
 */
@SideOnly(Side.CLIENT)
public final class SpectatorMenuRenderer extends Gui {

    /** Стандартная текстура хотбара. */
    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");

    /** Текстура значков меню наблюдателя. */
    private static final ResourceLocation SPECTATOR_WIDGETS =
            new ResourceLocation("guiapi", "textures/gui/spectator_widgets.png");

    /** Размеры полосы хотбара. */
    private static final int BAR_WIDTH = 182;

    private static final int BAR_HEIGHT = 22;

    /** Расстояние между соседними слотами. */
    private static final int SLOT_STEP = 20;

    /** Размер значка в слоте. */
    private static final int ICON_SIZE = 16;

    /** Положение значка "следующая страница" в текстуре. */
    private static final int NEXT_ICON_U = 16;

    private static final int NEXT_ICON_V = 0;

    /** Лицо на скине 64x32: квадрат 8x8 с началом в (8, 8). */
    private static final float FACE_U1 = 8.0F / 64.0F;
    /**
     * V is divided by 32 and U by 64: 8/32 = 0.25, 8/64 = 0.125.
     */
    private static final float FACE_V1 = 8.0F / 32.0F;
    private static final float FACE_U2 = 16.0F / 64.0F;
    private static final float FACE_V2 = 16.0F / 32.0F;

    /** Слой шапки на скине: по вертикали совпадает с лицом. */
    private static final float HAT_U1 = 40.0F / 64.0F;
    private static final float HAT_U2 = 48.0F / 64.0F;

    /**
     * A single instance holds the z value that draw sets and restores.
     */
    private static final SpectatorMenuRenderer INSTANCE = new SpectatorMenuRenderer();

    private SpectatorMenuRenderer() {
    }

    /**
     * Рисует меню; ошибки отрисовки только пишутся в лог.
     *
     * @param resolution масштабированное разрешение экрана
     * @param partialTicks доля тика
     */
    public static void render(ScaledResolution resolution, float partialTicks) {
        if (resolution == null) {
            return;
        }

        try {
            INSTANCE.draw(resolution);
        } catch (Throwable throwable) {
            // Errors are logged on every failing frame and never reach the overlay event.
            System.err.println("[GuiAPI][Spectator] Меню не нарисовалось: " + throwable);
        }
    }

    private void draw(ScaledResolution resolution) {
        float alpha = SpectatorMenuClient.alpha();

        // Nothing is drawn once fully faded, even if the menu is still open.
        if (alpha <= 0.0F) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();

        if (minecraft == null) {
            return;
        }

        // At alpha 1 the bar sits 22 pixels above the bottom edge; at 0.5 only 11 of those pixels
        // show.
        int centerX = resolution.func_78326_a() / 2;

        // При затухании полоса уезжает вниз за край экрана.
        int top = MathHelper.func_76141_d(resolution.func_78328_b() - BAR_HEIGHT * alpha);
        // Example: a 427-wide scaled screen gives centerX 213 and left 122.
        int left = centerX - BAR_WIDTH / 2;

        float previousZ = this.field_73735_i;
        // The previous depth is restored at the end so later draws on this instance are
        // unaffected.
        this.field_73735_i = -90.0F;

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);

        minecraft.func_110434_K().func_110577_a(WIDGETS);
        func_73729_b(left, top, 0, 0, BAR_WIDTH, BAR_HEIGHT);

        // Рамка выбранного слота.
        int selected = SpectatorMenuClient.getSelectedSlot();

        if (selected >= 0) {
            // The selection frame is 24x22 from v 22 of the texture, one pixel left and up; slot 3
            // starts at left + 59.
            func_73729_b(left - 1 + selected * SLOT_STEP, top - 1, 0, BAR_HEIGHT, BAR_HEIGHT + 2, BAR_HEIGHT);
        }

        List<String> names = SpectatorMenuClient.namesOnPage();

        // With paging, names hold at most 8, so the last slot stays free for the button.
        for (int slot = 0; slot < SpectatorMenuClient.SLOTS && slot < names.size(); slot++) {
            drawHead(minecraft, names.get(slot), slotX(centerX, slot), top + 3, alpha);
        }

        // Кнопка "следующая страница" в последнем слоте.
        if (SpectatorMenuClient.hasNextButton()) {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);

            minecraft.func_110434_K().func_110577_a(SPECTATOR_WIDGETS);
            func_73729_b(slotX(centerX, SpectatorMenuClient.SLOTS - 1), top + 3,
                    NEXT_ICON_U, NEXT_ICON_V, ICON_SIZE, ICON_SIZE);
        }

        // Opaque white and disabled blending are restored so later HUD elements draw unaffected.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glDisable(GL11.GL_BLEND);

        this.field_73735_i = previousZ;
    }

    /** Левый край значка в слоте. */
    private static int slotX(int centerX, int slot) {
        int left = centerX - BAR_WIDTH / 2 + 1;

        // Example: left 122 puts slot 0 at 125 and slot 8 at 285; the extra 1 and 2 place the
        // 16-pixel icon inside the 20-pixel step.
        return left + slot * SLOT_STEP + 2;
    }

    /**
     * Рисует голову игрока со скина: лицо и поверх него шапку.
     *
     * @param minecraft клиент игры
     * @param name имя игрока
     * @param x левый край значка
     * @param y верхний край значка
     * @param alpha прозрачность
     */
    private void drawHead(Minecraft minecraft, String name, int x, int y, float alpha) {
        ResourceLocation skin = AbstractClientPlayer.func_110311_f(name);
        AbstractClientPlayer.func_110304_a(skin, name);

        minecraft.func_110434_K().func_110577_a(skin);

        drawSkinQuad(x, y, FACE_U1, FACE_V1, FACE_U2, FACE_V2, alpha);

        // The hat layer is drawn second, over the face, using the same vertical range.
        drawSkinQuad(x, y, HAT_U1, FACE_V1, HAT_U2, FACE_V2, alpha);
    }

    /** Рисует квадрат {@link #ICON_SIZE}x{@link #ICON_SIZE} с заданным участком текстуры. */
    private void drawSkinQuad(int x, int y, float u1, float v1, float u2, float v2, float alpha) {
        Tessellator tessellator = Tessellator.field_78398_a;

        tessellator.func_78382_b();
        tessellator.func_78369_a(1.0F, 1.0F, 1.0F, alpha);

        // Screen y grows downward, so the bottom edge y + ICON_SIZE takes v2.
        tessellator.func_78374_a(x, y + ICON_SIZE, this.field_73735_i, u1, v2);
        tessellator.func_78374_a(x + ICON_SIZE, y + ICON_SIZE, this.field_73735_i, u2, v2);
        tessellator.func_78374_a(x + ICON_SIZE, y, this.field_73735_i, u2, v1);
        tessellator.func_78374_a(x, y, this.field_73735_i, u1, v1);
        tessellator.func_78381_a();
    }
}
