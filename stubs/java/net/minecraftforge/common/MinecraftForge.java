// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game's event bus (the mod loading events go on each mod's own bus). */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
