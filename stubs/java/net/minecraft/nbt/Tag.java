// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.nbt;

public interface Tag {
    int TAG_DOUBLE = 6;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    int getId();
}
