// Stand-in for FML's @SideOnly annotation (Forge for Minecraft 1.6.4 is not available here).
package cpw.mods.fml.relauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SideOnly {
    Side value();
}
