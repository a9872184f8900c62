// Stand-in for Minecraft 1.6.4's net.minecraft.client.Minecraft (the game is not available here): the host client.
package net.minecraft.client;

import java.io.File;
import java.util.Collections;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.registry.TickRegistry;

import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.server.SessionReplayServer;
import net.minecraft.util.MovingObjectPosition;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * The client: an 854x480 LWJGL window, 20 game ticks a second with frames in between.
 * Tick: CLIENT tickStart, input events, screen update, server replay, entity updates, objectMouseOver, CLIENT tickEnd.
 * Frame: RENDER tickStart, renderWorld, HUD, screen, RENDER tickEnd, Display.update.
 */
public class Minecraft {
    private static Minecraft instance;

    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public PlayerControllerMP field_71442_b;
    public EntityRenderer field_71460_t;
    public RenderGlobal field_71438_f;
    public GuiIngame field_71456_v;
    public GuiScreen field_71462_r;
    public MovingObjectPosition field_71476_x;
    public EntityLivingBase field_71451_h;
    public GameSettings field_71474_y;
    public FontRenderer field_71466_p;
    public TextureManager field_71446_o;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public File field_71412_D;
    public SoundManager field_71416_A;
    public float partialTicks;
    public TextureMap itemsAtlas;

    private NetClientHandler netHandler;
    private SessionReplayServer server;
    private volatile boolean running = true;
    private long ticksRun;

    public Minecraft(File gameDir) {
        this.field_71412_D = gameDir;
        gameDir.mkdirs();
        instance = this;
    }

    /** getMinecraft. */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Arguments: &lt;session file&gt; [--ticks N] [--gameDir DIR]. */
    public static void main(String[] args) throws Exception {
        String session = null;
        long maxTicks = -1;
        File dir = new File("target/run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--ticks")) maxTicks = Long.parseLong(args[++i]);
            else if (args[i].equals("--gameDir")) dir = new File(args[++i]);
            else session = args[i];
        }
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        mc.loadWorld(session == null ? new SessionReplayServer(Collections.<String>emptyList()) : SessionReplayServer.load(new File(session)));
        mc.run(maxTicks);
        System.exit(0);
    }

    /** Opens the window, sets up GL and the client's parts, loads the mods and stitches the item atlas. */
    public void startGame() throws LWJGLException {
        Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
        Display.setTitle("Minecraft 1.6.4 (stand-in)");
        Display.create();
        GL11.glViewport(0, 0, field_71443_c, field_71440_d);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glClearDepth(1.0D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
        field_71474_y = new GameSettings(field_71412_D);
        field_71446_o = new TextureManager();
        field_71466_p = new FontRenderer();
        field_71416_A = new SoundManager();
        field_71460_t = new EntityRenderer(this);
        field_71438_f = new RenderGlobal(this);
        field_71456_v = new GuiIngame(this);
        Loader.instance().loadMods();
        // Only the item atlas is built, so TextureStitchEvent.Pre fires just once here. The game
        // also builds and stitches a block atlas (type 0), and that fires the event a second time.
        itemsAtlas = new TextureMap(1);
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(itemsAtlas));
        Item.registerAllIcons(itemsAtlas);
    }

    /** Joins the flat world served by the session replay. */
    public void loadWorld(SessionReplayServer server) {
        this.server = server;
        netHandler = new NetClientHandler(server);
        field_71441_e = new WorldClient(this);
        field_71442_b = new PlayerControllerMP(this);
        field_71439_g = new EntityClientPlayerMP(this, field_71441_e, netHandler);
        field_71441_e.func_72838_d(field_71439_g);
        field_71451_h = field_71439_g;
    }

    /** Leaves the world: WorldEvent.Unload, then no world or player. */
    public void leaveWorld() {
        func_71373_a(null);
        if (field_71441_e != null) MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
        field_71441_e = null;
        field_71439_g = null;
        field_71451_h = null;
        field_71476_x = null;
    }

    public void stop() {
        running = false;
    }

    /** getNetHandler. */
    public NetClientHandler func_71391_r() {
        return netHandler;
    }

    /** getTextureManager. */
    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /** Ticks at 20 a second with frames in between, until quit, the window closes or maxTicks (if not negative) have run. */
    public void run(long maxTicks) {
        long start = System.nanoTime();
        while (running && !Display.isCloseRequested() && (maxTicks < 0 || ticksRun < maxTicks)) {
            double due = (System.nanoTime() - start) / 5.0E7D;
            while (ticksRun < (long) due && running && (maxTicks < 0 || ticksRun < maxTicks)) runTick();
            partialTicks = (float) (due - Math.floor(due));
            runFrame();
        }
        Display.destroy();
    }

    /** One game tick. */
    public void runTick() {
        ticksRun++;
        TickRegistry.tickStart(TickType.CLIENT);
        while (Keyboard.isCreated() && Keyboard.next()) {
            onKey(Keyboard.getEventKey(), Keyboard.getEventCharacter(), Keyboard.getEventKeyState());
        }
        while (Mouse.isCreated() && Mouse.next()) {
            onMouse(Mouse.getEventButton(), Mouse.getEventButtonState(), Mouse.getEventDWheel());
        }
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (server != null) server.tick(this);
        if (field_71441_e != null) {
            field_71441_e.updateEntities();
            field_71476_x = field_71439_g == null ? null : field_71441_e.rayTrace(field_71439_g, 4.5D);
        }
        TickRegistry.tickEnd(TickType.CLIENT);
    }

    /** One frame. */
    public void runFrame() {
        renderFrame();
        Display.update();
    }

    /** A frame's drawing, left in the back buffer. */
    public void renderFrame() {
        TickRegistry.tickStart(TickType.RENDER, partialTicks);
        GL11.glViewport(0, 0, field_71443_c, field_71440_d);
        // The sky colour is fixed here. The game draws a sky whose colour follows the time of day
        // and the biome.
        GL11.glClearColor(0.5F, 0.7F, 1.0F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        if (field_71441_e != null && field_71439_g != null) field_71460_t.func_78471_a(partialTicks, System.nanoTime() + 1000000000L / 60);
        ScaledResolution res = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
        setupOverlay(res);
        int mx = mouseX(res), my = mouseY(res);
        field_71456_v.func_73830_a(partialTicks, field_71462_r != null, mx, my);
        if (field_71462_r != null) {
            GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
            field_71462_r.func_73863_a(mx, my, partialTicks);
        }
        TickRegistry.tickEnd(TickType.RENDER, partialTicks);
    }

    /** 2D projection in scaled GUI units, origin top left. */
    private void setupOverlay(ScaledResolution res) {
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0D, res.func_78327_c(), res.func_78324_d(), 0.0D, 1000.0D, 3000.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private int mouseX(ScaledResolution res) {
        return Mouse.isCreated() ? Mouse.getX() * res.func_78326_a() / field_71443_c : 0;
    }

    private int mouseY(ScaledResolution res) {
        return Mouse.isCreated() ? res.func_78328_b() - Mouse.getY() * res.func_78328_b() / field_71440_d - 1 : 0;
    }

    /** displayGuiScreen: closes the old screen, sizes and initialises the new one. */
    public void func_71373_a(GuiScreen screen) {
        // A null screen here just leaves no screen open. The game shows the main menu when there
        // is no world and the game-over screen for a dead player. It also grabs or frees the mouse
        // when screens change, which this stub never does.
        if (field_71462_r != null) field_71462_r.func_73874_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
            screen.setWorldAndResolution(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** A key event: to the open screen, else E opens the inventory and 1-9 select the hotbar slot. */
    public void onKey(int keyCode, char ch, boolean down) {
        if (!down) return;
        if (field_71462_r != null) {
            field_71462_r.handleKey(ch, keyCode);
        } else if (field_71439_g != null) {
            // E is fixed here as the inventory key. The game reads the inventory key from the
            // GameSettings key bindings, and opens the pause menu on Escape when no screen is
            // open.
            if (keyCode == Keyboard.KEY_E) func_71373_a(new GuiInventory(field_71439_g));
            else if (keyCode >= Keyboard.KEY_1 && keyCode <= Keyboard.KEY_9) field_71439_g.field_71071_by.field_70461_c = keyCode - Keyboard.KEY_1;
        }
    }

    /** A mouse event (button -1 = none; dWheel = wheel movement): to the open screen, else attack / use / hotbar scroll. */
    public void onMouse(int button, boolean down, int dWheel) {
        if (field_71462_r != null) {
            if (button >= 0 && down) {
                ScaledResolution res = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
                field_71462_r.handleClick(mouseX(res), mouseY(res), button);
            }
            GuiSlot.pendingWheel += dWheel;
            return;
        }
        if (field_71439_g == null) return;
        if (dWheel != 0) field_71439_g.field_71071_by.func_70453_c(dWheel);
        if (!down) return;
        Entity target = field_71476_x == null ? null : field_71476_x.entityHit;
        // A left click here can only attack an entity. The game also starts breaking the block
        // under the crosshair.
        if (button == 0 && target != null) {
            field_71442_b.func_78764_a(field_71439_g, target);
        } else if (button == 1) {
            // A right click here tries the entity, then falls back to using the held item. The
            // game also tries the targeted block first, activating it or using the item on it.
            if (target == null || !field_71442_b.func_78768_b(field_71439_g, target)) {
                field_71442_b.func_78769_a(field_71439_g, field_71441_e, field_71439_g.field_71071_by.func_70448_g());
            }
        }
    }
}
