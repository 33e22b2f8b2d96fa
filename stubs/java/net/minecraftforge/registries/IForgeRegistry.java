// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The key the value is registered under, or null. */
    ResourceLocation getKey(V value);

    /** Registers (or re-registers) the value under the key. */
    void register(ResourceLocation key, V value);
}
