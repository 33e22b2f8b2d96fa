// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.item;

public final class Items {
    /** The item of an empty stack. */
    public static final Item AIR = new Item(new Item.Properties());

    private Items() {}
}
