// Stand-in for Mojang launchwrapper's Launch entry point (the real launchwrapper is not available here).
package net.minecraft.launchwrapper;

public class Launch {
    /** Runs net.minecraft.client.Minecraft.main(args) inside a LaunchClassLoader. */
    public static void main(String[] args) throws Throwable {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        ClassLoader loader = sys instanceof LaunchClassLoader ? sys : new LaunchClassLoader(Launch.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.Minecraft", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
