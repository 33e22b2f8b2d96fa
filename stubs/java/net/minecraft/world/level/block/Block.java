// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() { return defaultState; }

    @Override public String toString() { return "Block{" + name + "}"; }
}
