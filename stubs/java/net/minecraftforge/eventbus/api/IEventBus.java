// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A Class: its public static @SubscribeEvent methods; any other object: its public instance
     * ones. Each listens to its one parameter's event type and the types below it.
     */
    void register(Object target);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Calls the listeners in order (none after one cancels it); true when the event was canceled. */
    boolean post(Event event);
}
