package com.github.norlarel.visual.asm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SafeClassWriter finds common super classes from class bytes, with java/lang/Object where a chain cannot be read. */
public class SafeClassWriterTest {
    @Test
    public void commonSuperClassFromClassBytes() {
        SafeClassWriter writer = new SafeClassWriter(0);
        assertEquals("net/minecraft/entity/EntityLivingBase", writer.getCommonSuperClass(
                "net/minecraft/entity/monster/EntityZombie", "net/minecraft/client/entity/EntityClientPlayerMP"));
        assertEquals("java/lang/Number", writer.getCommonSuperClass("java/lang/Integer", "java/lang/Long"));
        assertEquals("java/lang/Object", writer.getCommonSuperClass("no/such/Missing", "java/lang/Long"));
    }
}
