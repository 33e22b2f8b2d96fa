// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The level's entities by id and by UUID. */
public class EntityLookup<T extends EntityAccess> {
    private final Int2ObjectMap<T> byId = new Int2ObjectLinkedOpenHashMap<>();
    private final Map<UUID, T> byUuid = new HashMap<>();

    public void add(T entity) {
        UUID uuid = entity.m_20148_();
        if (byUuid.containsKey(uuid)) {
            // The game logs a duplicate and keeps the first.
            return;
        }
        byUuid.put(uuid, entity);
        byId.put(entity.getId(), entity);
    }

    public void m_156822_(T entity) {
        byUuid.remove(entity.m_20148_());
        byId.remove(entity.getId());
    }

    public T getEntity(UUID uuid) { return byUuid.get(uuid); }

    /** A snapshot, in the order the entities were added. */
    public List<T> getAll() { return new ArrayList<>(byId.values()); }
}
