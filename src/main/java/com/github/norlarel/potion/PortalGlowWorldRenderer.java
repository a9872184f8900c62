package com.github.norlarel.potion;

import com.github.norlarel.guiapi.settings.ModSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

/**
 * Отрисовка свечения порталов из {@link PortalGlowData}. Для каждой позиции
 * рисуются диск на полу, боковые грани и крыша слэба, воронка над ним,
 * билборд-диск, повёрнутый к камере, и кайма рёбер. Гейты:
 * {@link PortalGlowData#count()} &gt; 0, настройка {@code portalglow.enabled}
 * и клиентский мир — иначе выходим без GL-вызовов.
 *
 * Состояние GL сохраняется {@code glPushAttrib(GL_ALL_ATTRIB_BITS)} на входе
 * и восстанавливается {@code glPopAttrib} в {@code finally}.
 */
public class PortalGlowWorldRenderer {

    /** Идентификатор настройки, включающей свечение. */
    public static final String SETTING_ID = "portalglow.enabled";

    // ── Геометрия ──────────────────────────────────────────────────────────────

    /** Высота слэба. */
    private static final double SLAB_HEIGHT = 0.25;

    /** Смещение плоскостей наружу от граней блока. */
    private static final double OUTSET = 0.004;

    /** Полуширина корпуса с учётом смещения. */
    private static final double HALF = 0.5 + OUTSET;

    /** Радиус диска на полу. */
    private static final double POOL_RADIUS = 0.78;

    /** Высота воронки над крышей. */
    private static final double AURA_HEIGHT = 0.32;

    /** Расширение воронки к верху. */
    private static final double AURA_FLARE = 0.07;

    /** Радиус билборд-диска. */
    private static final double BLOOM_RADIUS = 0.55;

    /** Число сегментов дисков. */
    private static final int DISC_SEGMENTS = 28;

    // ── Пульс ──────────────────────────────────────────────────────────────────

    /** Период пульса в секундах. */
    private static final float PERIOD_SECONDS = 1.25f;

    /** Период мерцания в секундах. */
    private static final float SHIMMER_PERIOD = 0.37f;

    /** Амплитуда мерцания. */
    private static final float SHIMMER_AMOUNT = 1f / 20f;

    /** Нижняя граница пульса. */
    private static final float PULSE_MIN = 0.38f;

    // ── Альфа при полном пульсе ────────────────────────────────────────────────

    private static final float POOL_ALPHA = 0.20f;

    /**
     * Every alpha here is multiplied by pulse, so drawn alpha runs from about a third of the
     * constant up to the full value. Under additive blending, overlapping layers add up.
     */
    private static final float SIDE_ALPHA_BOTTOM = 0.26f;

    private static final float SIDE_ALPHA_TOP = 0.13f;

    private static final float TOP_ALPHA_CENTER = 0.3f;

    private static final float TOP_ALPHA_RIM = 0.12f;

    private static final float AURA_ALPHA = 0.13f;

    private static final float BLOOM_ALPHA = 0.16f;

    private static final float EDGE_ALPHA = 0.7f;

    /** Точка отсчёта времени пульса. */
    private static final long START_NANOS = System.nanoTime();

    private static final double TAU = Math.PI * 2;

    /**
     * One extra entry repeats angle 0 at 2π, so fans close on their first rim point without
     * wrapping the index.
     */
    private static final double[] COS = new double[DISC_SEGMENTS + 1];
    private static final double[] SIN = new double[DISC_SEGMENTS + 1];

    static {
        for (int i = 0; i <= DISC_SEGMENTS; i++) {
            double angle = TAU * i / DISC_SEGMENTS;
            COS[i] = Math.cos(angle);
            SIN[i] = Math.sin(angle);
        }
    }

    // ── Знаки углов корпуса по X и Z, в порядке обхода ─────────────────────────

    private static final double[] SX = {-1, 1, 1, -1};

    /**
     * Corners run (-,-), (+,-), (+,+), (-,+). Corner i and corner (i + 1) & 3 always share a side,
     * and & 3 wraps 3 back to 0.
     */
    private static final double[] SZ = {-1, -1, 1, 1};

    @ForgeSubscribe
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        // This is the cheapest gate, so with no entries nothing touches settings or GL.
        int count = PortalGlowData.count();
        if (count <= 0) {
            return;
        }
        // The glow is on unless the setting is explicitly false.
        if (!ModSettings.getBool(SETTING_ID, true)) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71441_e == null) {
            return;
        }

        // ── Пульс: сглаженная синусоида плюс мерцание ─────────────────────────
        double seconds = (System.nanoTime() - START_NANOS) / 1_000_000_000.0;
        // Maps the sine into 0..1 with a 1.25 s period.
        float wave = (float) ((Math.sin(seconds * (TAU / PERIOD_SECONDS)) + 1.0) * 0.5);
        // Smoothstep 3w² − 2w³ flattens both ends. For example, w = 0.25 gives 0.15625, while w =
        // 0.5 stays 0.5.
        float eased = wave * wave * (3.0f - 2.0f * wave);
        float shimmer = (float) Math.sin(seconds * (TAU / SHIMMER_PERIOD)) * SHIMMER_AMOUNT;
        // Before shimmer, pulse spans 0.38..1.0. Shimmer adds ±0.05, so the top clamp cuts 1.05 to
        // 1.0, and the bottom clamp is not reached with these constants.
        float pulse = PULSE_MIN + (1.0f - PULSE_MIN) * eased + shimmer;
        if (pulse < 0.0f) {
            pulse = 0.0f;
        }
        if (pulse > 1.0f) {
            pulse = 1.0f;
        }

        // All geometry below is positioned relative to this camera position.
        double camX = RenderManager.field_78725_b;
        double camY = RenderManager.field_78726_c;
        double camZ = RenderManager.field_78723_d;

        // Ориентация камеры для билборд-диска.
        RenderManager renderManager = RenderManager.field_78727_a;
        // Without a render manager both angles are 0, and the bloom disc keeps a fixed
        // orientation.
        float viewY = renderManager != null ? renderManager.field_78735_i : 0.0f;
        float viewX = renderManager != null ? renderManager.field_78732_j : 0.0f;

        // ── Состояние GL: снимок, плоская светящаяся геометрия, возврат ───────
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        // The push happens before try, so finally always pairs glPopAttrib with a completed push.
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_FOG);
            // With no depth test and no depth writes, the glow shows through blocks and occludes
            // nothing drawn later.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            // Culling is off so discs and quads show from either side, whatever their winding.
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            // Аддитивное смешивание: свечение суммируется с миром.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            // finally runs the same unit sequence to re-enable texturing before the attribute pop.
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            // Smooth shading turns the per-vertex alphas into gradients. Flat shading would fill
            // each primitive with a single colour.
            GL11.glShadeModel(GL11.GL_SMOOTH);
            GL11.glEnable(GL11.GL_LINE_SMOOTH);
            GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
            GL11.glLineWidth(1.6f);

            // count was measured once above, and entries are read through the getters.
            for (int i = 0; i < count; i++) {
                int rgb = PortalGlowData.getRgb(i);
                float r = ((rgb >> 16) & 0xFF) / 255.0f;
                float g = ((rgb >> 8) & 0xFF) / 255.0f;
                float b = (rgb & 0xFF) / 255.0f;

                // + 0.5 centres X and Z on the block, while Y stays at the block bottom. For
                // example, block x 10 with the camera at 12.3 gives cx = −1.8.
                double cx = PortalGlowData.getX(i) + 0.5 - camX;
                double y0 = PortalGlowData.getY(i) - camY; // низ блока
                double cz = PortalGlowData.getZ(i) + 0.5 - camZ;
                double topY = y0 + SLAB_HEIGHT; // верх слэба

                // Диск на полу, радиус слегка дышит вместе с пульсом.
                double poolRadius = POOL_RADIUS * (0.88 + 0.12 * pulse);
                // The pool radius breathes between 0.78 × 0.88 ≈ 0.686 and 0.78.
                drawDiscY(cx, y0 + 0.012, cz, poolRadius, r, g, b, POOL_ALPHA * pulse);

                // Корпус и крыша.
                drawSlabSides(cx, y0 - OUTSET, topY, cz, r, g, b,
                        SIDE_ALPHA_BOTTOM * pulse, SIDE_ALPHA_TOP * pulse);
                // The sides and rim start OUTSET below the block bottom. HALF = 0.504 keeps every
                // plane just outside the block faces.
                drawTopFace(cx, topY, cz, r, g, b, TOP_ALPHA_CENTER * pulse, TOP_ALPHA_RIM * pulse);

                // Воронка над крышей.
                drawAura(cx, topY, cz, r, g, b, AURA_ALPHA * pulse);

                // Билборд-диск в середине слэба.
                drawCameraBloom(cx, y0 + SLAB_HEIGHT * 0.5, cz,
                        viewY, viewX, BLOOM_RADIUS * (0.85 + 0.15 * pulse),
                        r, g, b, BLOOM_ALPHA * pulse);

                // Кайма рёбер корпуса.
                drawRim(cx, y0 - OUTSET, topY, cz, r, g, b, EDGE_ALPHA * pulse);
            }
        } finally {
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            GL11.glPopAttrib();
        }
    }

    /**
     * Горизонтальный диск-веер: альфа от {@code centerAlpha} в центре до 0 на краю.
     */
    private static void drawDiscY(double cx, double cy, double cz,
                                  double radius, float r, float g, float b, float centerAlpha) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glColor4f(r, g, b, centerAlpha);
        GL11.glVertex3d(cx, cy, cz);
        // Rim vertices get alpha 0, so the disc fades out at its edge.
        GL11.glColor4f(r, g, b, 0.0f);
        // The loop runs to DISC_SEGMENTS inclusive, so 28 segments give 29 rim vertices, the last
        // repeating the first.
        for (int i = 0; i <= DISC_SEGMENTS; i++) {
            GL11.glVertex3d(cx + COS[i] * radius, cy, cz + SIN[i] * radius);
        }
        GL11.glEnd();
    }

    /**
     * Четыре боковые грани корпуса: альфа от {@code alphaBottom} снизу до
     * {@code alphaTop} сверху.
     */
    private static void drawSlabSides(double cx, double minY, double maxY, double cz,
                                      float r, float g, float b,
                                      float alphaBottom, float alphaTop) {
        // Per side, vertices go bottom i, bottom j, top j, top i, which keeps each quad's outline
        // from crossing itself.
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) & 3;
            double x1 = cx + SX[i] * HALF;
            double z1 = cz + SZ[i] * HALF;
            double x2 = cx + SX[j] * HALF;
            double z2 = cz + SZ[j] * HALF;
            GL11.glColor4f(r, g, b, alphaBottom);
            GL11.glVertex3d(x1, minY, z1);
            GL11.glVertex3d(x2, minY, z2);
            GL11.glColor4f(r, g, b, alphaTop);
            GL11.glVertex3d(x2, maxY, z2);
            GL11.glVertex3d(x1, maxY, z1);
        }
        GL11.glEnd();
    }

    /**
     * Крыша веером: центр {@code centerAlpha}, по периметру квадрата
     * (углы и середины сторон) — {@code rimAlpha}.
     */
    private static void drawTopFace(double cx, double y, double cz,
                                    float r, float g, float b,
                                    float centerAlpha, float rimAlpha) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glColor4f(r, g, b, centerAlpha);
        GL11.glVertex3d(cx, y, cz);
        GL11.glColor4f(r, g, b, rimAlpha);
        // There are nine points because i & 7 maps i = 8 back to corner 0, closing the fan with 8
        // triangles.
        for (int i = 0; i <= 8; i++) {
            // Восемь точек периметра, девятая замыкает веер.
            double ox;
            double oz;
            // default handles i = 7, the middle of the −X side.
            switch (i & 7) {
                case 0:
                    ox = -HALF;
                    oz = -HALF;
                    break;
                case 1:
                    ox = 0;
                    oz = -HALF;
                    break;
                case 2:
                    ox = HALF;
                    oz = -HALF;
                    break;
                case 3:
                    ox = HALF;
                    oz = 0;
                    break;
                case 4:
                    ox = HALF;
                    oz = HALF;
                    break;
                case 5:
                    ox = 0;
                    oz = HALF;
                    break;
                case 6:
                    ox = -HALF;
                    oz = HALF;
                    break;
                default:
                    ox = -HALF;
                    oz = 0;
                    break;
            }
            GL11.glVertex3d(cx + ox, y, cz + oz);
        }
        GL11.glEnd();
    }

    /**
     * Расширяющаяся вверх воронка: альфа {@code alphaBase} у основания,
     * 0 на высоте {@link #AURA_HEIGHT}.
     */
    private static void drawAura(double cx, double baseY, double cz,
                                 float r, float g, float b, float alphaBase) {
        // The top edge sits 0.504 + 0.07 = 0.574 from the centre and 0.32 above the roof.
        double outer = HALF + AURA_FLARE;
        double topY = baseY + AURA_HEIGHT;
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) & 3;
            GL11.glColor4f(r, g, b, alphaBase);
            GL11.glVertex3d(cx + SX[i] * HALF, baseY, cz + SZ[i] * HALF);
            GL11.glVertex3d(cx + SX[j] * HALF, baseY, cz + SZ[j] * HALF);
            GL11.glColor4f(r, g, b, 0.0f);
            GL11.glVertex3d(cx + SX[j] * outer, topY, cz + SZ[j] * outer);
            GL11.glVertex3d(cx + SX[i] * outer, topY, cz + SZ[i] * outer);
        }
        GL11.glEnd();
    }

    /**
     * Диск, повёрнутый к камере: альфа от {@code centerAlpha} в центре до 0 на краю.
     */
    private static void drawCameraBloom(double cx, double cy, double cz,
                                        float viewY, float viewX, double radius,
                                        float r, float g, float b, float centerAlpha) {
        // The matrix push/pop keeps this translation and these rotations out of the next entry.
        GL11.glPushMatrix();
        GL11.glTranslated(cx, cy, cz);
        // Order matters: vertices are pitched by viewX first, then yawed by −viewY, which turns
        // the XY-plane disc toward the camera.
        GL11.glRotatef(-viewY, 0.0f, 1.0f, 0.0f);
        GL11.glRotatef(viewX, 1.0f, 0.0f, 0.0f);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glColor4f(r, g, b, centerAlpha);
        GL11.glVertex3d(0, 0, 0);
        GL11.glColor4f(r, g, b, 0.0f);
        for (int i = 0; i <= DISC_SEGMENTS; i++) {
            GL11.glVertex3d(COS[i] * radius, SIN[i] * radius, 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    /**
     * Кайма корпуса линиями: верхний пояс с полной альфой, нижний пояс и
     * вертикальные рёбра — с половинной.
     */
    private static void drawRim(double cx, double minY, double maxY, double cz,
                                float r, float g, float b, float alpha) {
        // GL_LINES takes vertices in pairs. The first loop gives 4 top edges and the second gives
        // 4 bottom and 4 vertical edges, 12 in all.
        GL11.glBegin(GL11.GL_LINES);
        GL11.glColor4f(r, g, b, alpha);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) & 3;
            GL11.glVertex3d(cx + SX[i] * HALF, maxY, cz + SZ[i] * HALF);
            GL11.glVertex3d(cx + SX[j] * HALF, maxY, cz + SZ[j] * HALF);
        }
        GL11.glColor4f(r, g, b, alpha * 0.5f);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) & 3;
            GL11.glVertex3d(cx + SX[i] * HALF, minY, cz + SZ[i] * HALF);
            GL11.glVertex3d(cx + SX[j] * HALF, minY, cz + SZ[j] * HALF);
            // Вертикальное ребро в углу i.
            GL11.glVertex3d(cx + SX[i] * HALF, minY, cz + SZ[i] * HALF);
            GL11.glVertex3d(cx + SX[i] * HALF, maxY, cz + SZ[i] * HALF);
        }
        GL11.glEnd();
    }
}
