// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: blocks break at once and items are not used up. */
    public boolean f_35937_;
}
