// Stand-in for Mojang launchwrapper's LaunchClassLoader (the real launchwrapper is not available here).
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

/**
 * Child-first transforming loader: defines every class itself from the parent's resources and runs
 * the coremods' transformers over its bytes, except the delegated packages (loaded by the parent)
 * and the plugins' TransformerExclusions (defined here, untransformed). Usable as
 * -Djava.system.class.loader. Coremods come from -Dfml.coreMods.load and every FMLCorePlugin
 * manifest attribute on the class path; they are set up on the first non-delegated class load.
 */
public class LaunchClassLoader extends ClassLoader {
    private static final String[] DELEGATED = {"java.", "javax.", "sun.", "jdk.", "com.sun.", "org.lwjgl.",
            "com.google.", "org.objectweb.asm.", "org.junit.", "junit.", "org.hamcrest.", "org.apache.maven.",
            "net.minecraft.launchwrapper."};
    private static final String EXCLUSIONS = "cpw.mods.fml.relauncher.IFMLLoadingPlugin$TransformerExclusions";

    private final ClassLoader parent;
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final List<String> exclusions = new ArrayList<String>();
    private final Map<String, ProtectionDomain> domains = new HashMap<String, ProtectionDomain>();
    private boolean initStarted;

    static {
        // per-class locks: the coremod setup may load the very class whose load triggered it
        registerAsParallelCapable();
    }

    /**
     * Takes a parent loader and reads class bytes through that loader's resources, unlike
     * launchwrapper's LaunchClassLoader, which is a URLClassLoader built from an array of class
     * path URLs.
     */
    public LaunchClassLoader(ClassLoader parent) {
        super(parent);
        this.parent = parent;
    }

    /** The registered transformers, in the order they run. */
    public List<IClassTransformer> getTransformers() {
        return Collections.unmodifiableList(transformers);
    }

    /** True if the class would be defined here without being transformed. */
    public boolean isExcluded(String name) {
        for (String p : exclusions) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                String path = name.replace('.', '/') + ".class";
                URL url = delegated(name, path) ? null : parent.getResource(path);
                if (url == null) return super.loadClass(name, resolve);
                ensureInit();
                c = findLoadedClass(name); // the coremod setup may have loaded it
                if (c == null) c = define(name, url);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private synchronized void ensureInit() {
        if (initStarted) return;
        initStarted = true;
        initCoreMods();
    }

    private boolean delegated(String name, String path) {
        for (String p : DELEGATED) if (name.startsWith(p)) return true;
        ClassLoader platform = parent.getParent(); // JDK classes outside the prefixes (org.w3c., org.xml. ...)
        return platform != null && platform.getResource(path) != null;
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = read(url.openStream());
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (!isExcluded(name)) {
            for (IClassTransformer t : transformers) {
                try {
                    // Passes the same name twice. Launchwrapper passes, as the second argument,
                    // the name produced by a registered renaming transformer, which can differ
                    // from the first.
                    bytes = t.transform(name, name, bytes);
                } catch (Throwable e) {
                    throw new ClassNotFoundException(name + " (transformer " + t.getClass().getName() + ")", e);
                }
            }
            if (bytes == null) throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
            try {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            } catch (IllegalArgumentException alreadyDefined) {
                // defined meanwhile
            }
        }
        return defineClass(name, bytes, 0, bytes.length, domain(url, name.replace('.', '/') + ".class"));
    }

    /** One ProtectionDomain per class path entry: the jar or the classes directory. */
    private synchronized ProtectionDomain domain(URL url, String path) {
        String s = url.toString();
        String loc = s.startsWith("jar:") && s.contains("!/") ? s.substring(4, s.indexOf("!/"))
                : s.endsWith(path) ? s.substring(0, s.length() - path.length()) : s;
        ProtectionDomain pd = domains.get(loc);
        if (pd == null) {
            try {
                pd = new ProtectionDomain(new CodeSource(new URL(loc), (Certificate[]) null), null, this, null);
            } catch (IOException e) {
                pd = new ProtectionDomain(null, null, this, null);
            }
            domains.put(loc, pd);
        }
        return pd;
    }

    /**
     * Finds and constructs the coremod plugins and their transformers itself, from the system
     * property and the FMLCorePlugin manifest attributes. In launchwrapper the loader does not do
     * this: tweakers and FML set up coremods and add transformers through registerTransformer.
     */
    private void initCoreMods() {
        Set<String> plugins = new LinkedHashSet<String>();
        for (String s : System.getProperty("fml.coreMods.load", "").split(",")) {
            if (!s.trim().isEmpty()) plugins.add(s.trim());
        }
        try {
            Enumeration<URL> manifests = parent.getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                InputStream in = manifests.nextElement().openStream();
                try {
                    String v = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
                    if (v != null) for (String s : v.split(",")) if (!s.trim().isEmpty()) plugins.add(s.trim());
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            System.out.println("[LaunchWrapper] cannot read manifests: " + e);
        }
        for (String name : plugins) {
            try {
                Class<?> pc = loadClass(name);
                Object plugin = pc.getDeclaredConstructor().newInstance();
                for (Annotation a : pc.getAnnotations()) {
                    if (!a.annotationType().getName().equals(EXCLUSIONS)) continue;
                    Object v = a.annotationType().getMethod("value").invoke(a);
                    if (v instanceof String) exclusions.add((String) v);
                    else Collections.addAll(exclusions, (String[]) v);
                }
                String[] names = (String[]) pc.getMethod("getASMTransformerClass").invoke(plugin);
                if (names == null) names = new String[0];
                System.out.println("[LaunchWrapper] coremod " + name + ": " + names.length + " transformers");
                for (String t : names) {
                    transformers.add((IClassTransformer) loadClass(t).getDeclaredConstructor().newInstance());
                    System.out.println("[LaunchWrapper] transformer " + t);
                }
            } catch (Throwable e) {
                System.out.println("[LaunchWrapper] coremod " + name + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
