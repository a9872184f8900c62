package com.github.norlarel.tmpb2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import com.github.norlarel.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.projectile.EntityPotion;

public class ShotTest {
    static void shot(String name) throws Exception {
        Host.frame();
        Minecraft mc = Host.mc();
        int w = mc.field_71443_c, h = mc.field_71440_d;
        ByteBuffer buf = BufferUtils.createByteBuffer(w * h * 3);
        GL11.glReadBuffer(GL11.GL_FRONT);
        GL11.glReadPixels(0, 0, w, h, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int i = ((h - 1 - y) * w + x) * 3;
            img.setRGB(x, y, (buf.get(i) & 255) << 16 | (buf.get(i + 1) & 255) << 8 | (buf.get(i + 2) & 255));
        }
        ImageIO.write(img, "png", new File("/tmp/b2chk/" + name + ".png"));
    }

    @Test
    public void shots() throws Exception {
        Minecraft mc = Host.mc();
        Host.reset();
        shot("empty");
        EntityZombie z = new EntityZombie(mc.field_71441_e);
        z.func_70107_b(0.5, 64, 3.5);
        mc.field_71441_e.func_72838_d(z);
        EntityPotion p = new EntityPotion(mc.field_71441_e, 1.5, 65.6, 2.5, 16384 | (24 << 8));
        mc.field_71441_e.func_72838_d(p);
        shot("zombie");
        System.out.println("player " + mc.field_71439_g.field_70165_t + " " + mc.field_71439_g.field_70163_u + " " + mc.field_71439_g.field_70161_v + " yaw " + mc.field_71439_g.rotationYaw + " view " + mc.field_71451_h);
    }
}
