// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block("air");
    public static final Block STONE = new Block("stone");

    private Blocks() {}
}
