// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Entities stored in one section of the level; queries read them from here. */
public class EntitySection<T extends EntityAccess> {
    private final Set<T> storage = new LinkedHashSet<>();

    public void add(T entity) { storage.add(entity); }

    public boolean m_188355_(T entity) { return storage.remove(entity); }

    public boolean contains(T entity) { return storage.contains(entity); }

    public List<T> getEntities() { return new ArrayList<>(storage); }
}
