// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data by name. "Disk" is a map of saved tags: save() writes the dirty data there,
 * and after dropCache() the next computeIfAbsent loads from it, as a restarted server would.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        CompoundTag saved = disk.get(name);
        T data = saved != null ? load.apply(saved) : create.get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty data to disk and marks it clean. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                disk.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }

    /** Forgets the loaded data (unsaved changes are lost). */
    public void dropCache() { cache.clear(); }
}
