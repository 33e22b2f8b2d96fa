// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
