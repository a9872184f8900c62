// Stand-in for Forge's EventBus (Forge for Minecraft 1.6.4 is not available here).
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the @ForgeSubscribe methods of registered objects whose one parameter type is the posted
 * event's class or a superclass of it, in registration order. Once an event is canceled the
 * remaining listeners do not see it.
 */
public class EventBus {
    private final List<Object[]> listeners = new ArrayList<Object[]>(); // {target, Method}

    public void register(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (!m.isAnnotationPresent(ForgeSubscribe.class) || p.length != 1 || !Event.class.isAssignableFrom(p[0])) continue;
                m.setAccessible(true);
                listeners.add(new Object[]{target, m});
            }
        }
    }

    /** Returns whether the event ended up canceled. */
    public boolean post(Event event) {
        for (Object[] l : new ArrayList<Object[]>(listeners)) {
            if (event.isCanceled()) break;
            Method m = (Method) l[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(l[0], event);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
