package com.github.norlarel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.event.EventBus;
import net.minecraftforge.event.ForgeSubscribe;

/** Listeners of a base event get its subclasses; a cancel stops later listeners and is returned by post. */
public class EventBusTest {
    final List<String> calls = new ArrayList<String>();

    @ForgeSubscribe
    public void pre(RenderGameOverlayEvent.Pre e) {
        calls.add("pre " + e.type);
        if (e.type == ElementType.CROSSHAIRS) e.setCanceled(true);
    }

    @ForgeSubscribe
    public void any(RenderGameOverlayEvent e) {
        calls.add("any " + e.type + " " + e.mouseX);
    }

    @Test
    public void dispatchBySubclassAndCancel() {
        EventBus bus = new EventBus();
        bus.register(this);
        RenderGameOverlayEvent root = new RenderGameOverlayEvent(0.5f, null, 7, 9);
        bus.post(new RenderGameOverlayEvent.Post(root, ElementType.HOTBAR));
        assertTrue(bus.post(new RenderGameOverlayEvent.Pre(root, ElementType.CROSSHAIRS)));
        assertEquals(2, calls.size());
        assertEquals("any HOTBAR 7", calls.get(0));
        assertEquals("pre CROSSHAIRS", calls.get(1));
    }
}
