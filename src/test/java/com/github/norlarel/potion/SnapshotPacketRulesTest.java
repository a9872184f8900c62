/*
 * Feeds crafted GlowSync, PortalGlow and AttrCloud packets through Host.packet and reads the
 * stored snapshot back through GlowingEntities, PortalGlowData and ActiveLingeringClouds. Each
 * channel gets the same sequence: one valid packet, a truncated one, one of unknown type 2, and
 * finally a count of 0. The payload helper builds every body.
 */
package com.github.norlarel.potion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.Host;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.entity.monster.EntityZombie;

import org.junit.Test;

/**
 * A GlowSync, PortalGlow or AttrCloud packet that is truncated or of an unknown type keeps the
 * last snapshot; a count of 0 clears it.
 */
public class SnapshotPacketRulesTest {
    @Test
    public void badPacketsKeepTheSnapshotAndZeroClearsIt() throws IOException {
        Host.reset();
        EntityZombie mob = new EntityZombie(Host.mc().field_71441_e);
        EntityZombie other = new EntityZombie(Host.mc().field_71441_e);
        int id = mob.field_70157_k;
        // payload(1, 1, id) is 1 + 4 + 4 = 9 bytes: type 1, one entry, the mob's id.
        Host.packet("GlowSync", payload(1, 1, id));
        // The count says 2 but only one id follows, so the packet is truncated and must be
        // ignored.
        Host.packet("GlowSync", payload(1, 2, other.field_70157_k));
        // Type 2 is unknown on this channel, so the glow snapshot must still hold only mob.
        Host.packet("GlowSync", payload(2, 0));
        assertTrue(GlowingEntities.isGlowing(mob));
        assertFalse(GlowingEntities.isGlowing(other));
        // A valid packet with a count of 0 empties the snapshot.
        Host.packet("GlowSync", payload(1, 0));
        assertFalse(GlowingEntities.isGlowing(mob));

        // Each PortalGlow entry is three ints then three colour bytes; bytes 1, 2 and 3 pack to
        // 0x010203.
        Host.packet("PortalGlow", payload(1, 1, 5, 64, 6, (byte) 1, (byte) 2, (byte) 3));
        Host.packet("PortalGlow", payload(1, 2, 9, 64, 9, (byte) 0, (byte) 0, (byte) 0));
        Host.packet("PortalGlow", payload(2, 0));
        assertEquals(1, PortalGlowData.count());
        assertEquals(5, PortalGlowData.getX(0));
        assertEquals(0x010203, PortalGlowData.getRgb(0));
        Host.packet("PortalGlow", payload(1, 0));
        assertEquals(0, PortalGlowData.count());

        // Each AttrCloud entry is an id, three doubles, a float radius, an int colour and a byte.
        Host.packet("AttrCloud", payload(1, 1, 7, 1.0, 64.0, 2.0, 3.0f, 0xFF8000, (byte) 0));
        Host.packet("AttrCloud", payload(1, 2, 8, 0.0, 64.0, 0.0, 1.0f, 0, (byte) 1));
        Host.packet("AttrCloud", payload(2, 0));
        // Only cloud 7 from the valid packet remains; cloud 8 from the truncated packet was
        // ignored.
        assertEquals(1, ActiveLingeringClouds.get().size());
        assertEquals(7, ActiveLingeringClouds.get().get(0).id);
        Host.packet("AttrCloud", payload(1, 0));
        assertEquals(0, ActiveLingeringClouds.get().size());
    }

    /** type, count, then the fields big-endian as written by DataOutputStream. */
    private static byte[] payload(int type, int count, Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeInt(count);
        // Each field is written by its boxed type: Integer as 4 bytes, Double as 8, Float as 4;
        // anything else is cast to Byte, so any other type throws ClassCastException.
        for (Object f : fields) {
            if (f instanceof Integer) out.writeInt((Integer) f);
            else if (f instanceof Double) out.writeDouble((Double) f);
            else if (f instanceof Float) out.writeFloat((Float) f);
            else out.writeByte((Byte) f);
        }
        return bytes.toByteArray();
    }
}
