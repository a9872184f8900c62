// Stand-in for Minecraft 1.6.4's net.minecraft.client.entity.EntityClientPlayerMP (the game is not available here).
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.world.World;

/** The local player connected to a server through its NetClientHandler. */
public class EntityClientPlayerMP extends EntityPlayerSP {
    public NetClientHandler field_71174_a;

    public EntityClientPlayerMP(Minecraft mc, World world, NetClientHandler sendQueue) {
        super(mc, world, "Player");
        this.field_71174_a = sendQueue;
    }
}
