// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    /** The holder of the entry under the key; throws when there is none. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
