// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override public synchronized ResourceLocation getKey(V value) { return keys.get(value); }

    /**
     * Forge's registry refuses writes once it is locked; this stub accepts any write at any time.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        V old = byKey.put(key, value);
        if (old != null) keys.remove(old);
        ResourceLocation oldKey = keys.put(value, key);
        if (oldKey != null && !oldKey.equals(key)) byKey.remove(oldKey);
    }

    @Override public String toString() { return "Registry[" + name + "]"; }
}
