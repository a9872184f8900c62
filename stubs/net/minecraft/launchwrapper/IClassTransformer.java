// Stand-in for Mojang launchwrapper's IClassTransformer (the real launchwrapper is not available here).
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
