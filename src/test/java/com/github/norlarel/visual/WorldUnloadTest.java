/*
 * Fills five client stores through their plugin channels, then checks that leaving the world
 * empties every one, while a Forge unload event for some other world leaves them as they were. The
 * first test builds and sends the packets in sendAndLeave, checks each store is filled, calls
 * leaveWorld and checks each is empty. Its finally block rejoins the saved server so later tests
 * still find a loaded world on the shared host.
 */
package com.github.norlarel.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;
import com.github.norlarel.potion.ActiveLingeringClouds;
import com.github.norlarel.potion.GlowingEntities;
import com.github.norlarel.potion.PortalGlowData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.server.SessionReplayServer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.Test;

/** Leaving the world clears cooldowns, ghost blocks, glowing ids, portal glow and clouds; a server world's unload does not. */
public class WorldUnloadTest {
    @Test
    public void leavingTheWorldClearsEverything() throws Exception {
        Host.reset();
        Minecraft mc = Host.mc();
        // Taken before anything runs, so the finally block has a server to hand to loadWorld after
        // leaving.
        SessionReplayServer server = mc.func_71391_r().server;
        try {
            sendAndLeave(mc);
        } finally {
            // leaveWorld clears whatever a failed check left behind; then the shared host rejoins.
            if (mc.field_71441_e != null) mc.leaveWorld();
            mc.loadWorld(server);
            Host.ticks(1);
        }
    }

    /** A server-side world unloading (an integrated server's dimension) leaves the client's state alone. */
    @Test
    public void aServerWorldUnloadKeepsTheClientState() {
        Host.reset();
        Host.packet("CooldownSync", HotbarCooldownTest.cooldown(30.0f, "rage"));
        try {
            // The posted world is a new anonymous World rather than mc.field_71441_e, so the
            // cooldown survives only if the unload handler checks which world unloaded.
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(new World() {}));
            assertTrue(CooldownVisualMod.activeCooldowns.isOnCooldown("rage"));
        } finally {
            // This test never leaves the world, so the 30-second cooldown would otherwise carry
            // into later tests.
            CooldownVisualMod.activeCooldowns.clear();
        }
    }

    /**
     * All five payloads are written through one stream over one buffer; take empties the buffer
     * after each write, so each packet carries only its own fields.
     */
    private static void sendAndLeave(Minecraft mc) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); out.writeFloat(30.0f); out.writeUTF("rage");
        Host.packet("CooldownSync", take(bytes));
        // Same 22-byte layout the ghost block test sends: 1 + 4 + 1 + three 4-byte ints + a 4-byte
        // float.
        out.writeByte(1); out.writeInt(1); out.writeByte(0); out.writeInt(0); out.writeInt(65); out.writeInt(3); out.writeFloat(30.0f);
        Host.packet("SBWBlockRender", take(bytes));
        // The id 4242 is the one the zombie below is given.
        out.writeByte(1); out.writeInt(1); out.writeInt(4242);
        Host.packet("GlowSync", take(bytes));
        out.writeByte(1); out.writeInt(1); out.writeInt(0); out.writeInt(64); out.writeInt(3); out.write(new byte[] {-1, 0, 0});
        Host.packet("PortalGlow", take(bytes));
        out.writeByte(1); out.writeInt(1); out.writeInt(5); out.writeDouble(0); out.writeDouble(64); out.writeDouble(0);
        out.writeFloat(2.0f); out.writeInt(0xFF00FF); out.writeByte(0);
        Host.packet("AttrCloud", take(bytes));
        // The zombie is never added to the world; only its id is set, so isGlowing is asked about
        // 4242 alone.
        EntityZombie glowing = new EntityZombie(mc.field_71441_e);
        glowing.field_70157_k = 4242;
        assertTrue(GlowingEntities.isGlowing(glowing));
        assertTrue(CooldownVisualMod.activeCooldowns.isOnCooldown("rage"));
        assertFalse(CooldownVisualMod.activeRenderBlocks.getActive().isEmpty());
        assertEquals(1, PortalGlowData.count());
        assertEquals(1, ActiveLingeringClouds.get().size());

        mc.leaveWorld();
        assertFalse(GlowingEntities.isGlowing(glowing));
        assertTrue(CooldownVisualMod.activeCooldowns.getActiveNames().isEmpty());
        assertTrue(CooldownVisualMod.activeRenderBlocks.getActive().isEmpty());
        assertEquals(0, PortalGlowData.count());
        assertTrue(ActiveLingeringClouds.get().isEmpty());
    }

    /**
     * DataOutputStream writes straight to the buffer, so its bytes are complete here and reset
     * starts the next payload empty.
     */
    private static byte[] take(ByteArrayOutputStream bytes) {
        byte[] data = bytes.toByteArray();
        bytes.reset();
        return data;
    }
}
