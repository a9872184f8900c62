// Stand-in for Minecraft 1.6.4's net.minecraft.client.renderer.texture.TextureMap (the game is not available here).
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;

/** An atlas of named sprites: 0 = blocks, 1 = items. Stitching is not done; registered names are kept. */
public class TextureMap {
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");

    /** A registered sprite: only its name. */
    public static class Sprite implements Icon {
        public final String name;

        Sprite(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }

    private final int type;
    public final Map<String, Icon> registered = new LinkedHashMap<String, Icon>();

    public TextureMap(int type) {
        this.type = type;
    }

    /** getTextureType. */
    public int func_130086_a() {
        return type;
    }

    /** registerIcon. */
    public Icon func_94245_a(String name) {
        Icon icon = registered.get(name);
        if (icon == null) {
            icon = new Sprite(name);
            registered.put(name, icon);
        }
        return icon;
    }
}
