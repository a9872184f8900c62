// Stand-in for FML's mod Loader (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;

/**
 * Finds the @Mod classes in the class path's directories and in jars whose manifest says
 * FMLCorePluginContainsFMLMod: true (following manifest Class-Path entries, as surefire's booter jar
 * uses), creates each, injects its @SidedProxy clientSide instances and calls its @Mod.EventHandler
 * methods with FMLInitializationEvent, then FMLPostInitializationEvent.
 */
public class Loader {
    private static final Loader INSTANCE = new Loader();
    private static final String MOD_DESC = "L" + Mod.class.getName().replace('.', '/') + ";";
    private final List<Object> mods = new ArrayList<Object>();
    private boolean loaded;

    public static Loader instance() {
        return INSTANCE;
    }

    public synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        Set<String> names = new LinkedHashSet<String>();
        Set<File> seen = new LinkedHashSet<File>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!e.isEmpty()) scan(new File(e).getAbsoluteFile(), seen, names);
        }
        ClassLoader loader = Loader.class.getClassLoader();
        try {
            // Only class path entries are searched for mods here; FML also loads mods from the
            // mods folder in the game directory.
            for (String name : names) mods.add(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
            for (Object mod : mods) injectProxies(mod.getClass(), loader);
            // Only the init and post-init events are sent here; FML first sends
            // FMLPreInitializationEvent to each mod, so a pre-init handler never runs in this
            // stub.
            for (Object mod : mods) fire(mod, new FMLInitializationEvent());
            for (Object mod : mods) fire(mod, new FMLPostInitializationEvent());
        } catch (InvocationTargetException e) {
            throw new RuntimeException("mod loading failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("mod loading failed", e);
        }
        for (Object mod : mods) {
            Mod m = mod.getClass().getAnnotation(Mod.class);
            System.out.println("[FML] loaded mod " + m.modid() + " " + m.version());
        }
    }

    private void scan(File f, Set<File> seen, Set<String> names) {
        if (!seen.add(f)) return;
        try {
            if (f.isDirectory()) {
                scanDir(f, names);
            } else if (f.isFile()) {
                JarFile jar = new JarFile(f);
                try {
                    Attributes a = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes();
                    if (a == null) return;
                    if ("true".equalsIgnoreCase(a.getValue("FMLCorePluginContainsFMLMod"))) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (je.getName().endsWith(".class")) check(jar.getInputStream(je), names);
                        }
                    }
                    String cp = a.getValue("Class-Path");
                    if (cp != null) {
                        for (String s : cp.trim().split("\\s+")) {
                            if (!s.isEmpty()) scan(new File(new URL(f.toURI().toURL(), s).toURI()), seen, names);
                        }
                    }
                } finally {
                    jar.close();
                }
            }
        } catch (Exception e) {
            System.out.println("[FML] cannot scan " + f + ": " + e);
        }
    }

    private void scanDir(File dir, Set<String> names) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) scanDir(f, names);
            else if (f.getName().endsWith(".class")) check(new FileInputStream(f), names);
        }
    }

    private static void check(InputStream in, final Set<String> names) throws IOException {
        final ClassReader reader;
        try {
            reader = new ClassReader(in);
        } finally {
            in.close();
        }
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (MOD_DESC.equals(desc)) names.add(reader.getClassName().replace('/', '.'));
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static void injectProxies(Class<?> c, ClassLoader loader) throws ReflectiveOperationException {
        for (Field f : c.getDeclaredFields()) {
            SidedProxy p = f.getAnnotation(SidedProxy.class);
            if (p == null || !Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            // This stub always creates the clientSide class. FML picks clientSide or serverSide
            // according to the side that is running.
            f.set(null, Class.forName(p.clientSide(), true, loader).getDeclaredConstructor().newInstance());
        }
    }

    private static void fire(Object mod, Object event) throws ReflectiveOperationException {
        for (Method m : mod.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0] == event.getClass()) {
                m.setAccessible(true);
                m.invoke(mod, event);
            }
        }
    }
}
