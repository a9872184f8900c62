// Stand-in for Minecraft 1.6.4's net.minecraft.client.resources.I18n (the game is not available here).
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Translates keys from every assets/{minecraft,guiapi}/lang/en_US.lang on the class path; unknown keys stay as they are. */
public class I18n {
    private static Map<String, String> table;

    public static String func_135053_a(String key) {
        if (table == null) table = load();
        String v = table.get(key);
        return v == null ? key : v;
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<String, String>();
        // Only en_US from these two domains is read, whatever language is chosen. The game loads
        // the selected language from all resource domains, with en_US as fallback.
        for (String domain : new String[] {"minecraft", "guiapi"}) {
            try {
                Enumeration<URL> urls = I18n.class.getClassLoader().getResources("assets/" + domain + "/lang/en_US.lang");
                while (urls.hasMoreElements()) {
                    InputStream in = urls.nextElement().openStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    for (String line; (line = r.readLine()) != null; ) {
                        int eq = line.indexOf('=');
                        if (eq > 0 && !line.startsWith("#")) map.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                    r.close();
                }
            } catch (Exception e) {
                System.out.println("[I18n] " + e);
            }
        }
        return map;
    }
}
