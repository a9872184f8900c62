package com.github.norlarel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.github.norlarel.visual.asm.GuiAPICoreModPlugin;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.LaunchClassLoader;

/** J1 (launch part): the coremod is found and its transformers run on every loaded class but the exclusions. */
public class LaunchClassLoaderTest {

    @Test
    public void coremodTransformersAreRegisteredInOrderAndLoadTheGame() throws Exception {
        ClassLoader cl = getClass().getClassLoader();
        assertTrue("tests must run in the LaunchClassLoader, got " + cl, cl instanceof LaunchClassLoader);
        LaunchClassLoader loader = (LaunchClassLoader) cl;
        List<String> names = new ArrayList<String>();
        for (IClassTransformer t : loader.getTransformers()) names.add(t.getClass().getName());
        String[] expected = new GuiAPICoreModPlugin().getASMTransformerClass();
        assertEquals(java.util.Arrays.asList(expected), names);
        assertSame(loader, Class.forName("net.minecraft.client.Minecraft", false, loader).getClassLoader());
        assertNotSame(loader, org.lwjgl.opengl.GL11.class.getClassLoader());
    }

    /** A second loader with the mod's plugin plus a recording one: the plugin's exclusions hold for every transformer. */
    @Test
    public void excludedClassesAreDefinedButNotTransformed() throws Exception {
        String old = System.getProperty("fml.coreMods.load");
        System.setProperty("fml.coreMods.load", GuiAPICoreModPlugin.class.getName() + "," + RecordingPlugin.class.getName());
        try {
            LaunchClassLoader second = new LaunchClassLoader(getClass().getClassLoader().getParent());
            Class<?> excluded = Class.forName("com.github.norlarel.visual.asm.SafeClassWriter", false, second);
            Class.forName("net.minecraft.client.Minecraft", false, second);
            assertSame(second, excluded.getClassLoader());
            Object seen = second.loadClass(Recorder.class.getName()).getField("seen").get(null);
            assertTrue(seen.toString(), ((List<?>) seen).contains("net.minecraft.client.Minecraft"));
            assertFalse(seen.toString(), ((List<?>) seen).contains("com.github.norlarel.visual.asm.SafeClassWriter"));
        } finally {
            System.setProperty("fml.coreMods.load", old == null ? "" : old);
        }
    }

    public static class RecordingPlugin implements IFMLLoadingPlugin {
        public String[] getASMTransformerClass() { return new String[]{Recorder.class.getName()}; }
        public String getModContainerClass() { return null; }
        public String getSetupClass() { return null; }
        public void injectData(Map<String, Object> data) { }
    }

    public static class Recorder implements IClassTransformer {
        public static final List<String> seen = new ArrayList<String>();
        public byte[] transform(String name, String transformedName, byte[] bytes) {
            seen.add(name);
            return bytes;
        }
    }
}
