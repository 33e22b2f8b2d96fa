// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

/** The player's own inventory screen; only its 2x2 crafting grid is kept. */
public class InventoryMenu {
    private final Container craftSlots = new SimpleContainer(4);

    public Container m_39730_() { return craftSlots; }
}
