// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean isAir() { return block == Blocks.f_50016_; }

    @Override public String toString() { return block.toString(); }
}
