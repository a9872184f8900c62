// Stand-in for Forge's Event base class (Forge for Minecraft 1.6.4 is not available here).
package net.minecraftforge.event;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
