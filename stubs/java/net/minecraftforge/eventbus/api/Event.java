// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Whether listeners may cancel this event; overridden by the cancelable ones. */
    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        this.canceled = cancel;
    }
}
