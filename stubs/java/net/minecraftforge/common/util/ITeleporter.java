// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.common.util;

/** How an entity is placed on changing dimension; the stand-in keeps its position. */
public interface ITeleporter {
}
