// Stand-in for Minecraft 1.6.4's net.minecraft.util.ResourceLocation (the game is not available here).
package net.minecraft.util;

/** A domain and a path: "domain:path" or a bare path in the "minecraft" domain; file = assets/domain/path. */
public class ResourceLocation {
    public final String domain;
    public final String path;

    public ResourceLocation(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    public ResourceLocation(String location) {
        int i = location.indexOf(':');
        this.domain = i < 0 ? "minecraft" : location.substring(0, i);
        this.path = i < 0 ? location : location.substring(i + 1);
    }

    public String assetPath() {
        return "assets/" + domain + "/" + path;
    }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override public int hashCode() { return toString().hashCode(); }

    @Override public String toString() { return domain + ":" + path; }
}
