// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * Keeps a level's entities: known UUIDs, the lookup, and the section they are stored in. Each added
 * entity gets a {@link Callback} as its level callback; removing the entity goes through it.
 * The stand-in keeps one section for the whole level.
 */
public class PersistentEntitySectionManager<T extends EntityAccess> {
    private final Set<UUID> knownUuids = new HashSet<>();
    private final EntityLookup<T> visibleEntityStorage = new EntityLookup<>();
    private final EntitySection<T> section = new EntitySection<>();
    private final LevelCallback<T> callbacks;

    public PersistentEntitySectionManager(LevelCallback<T> callbacks) { this.callbacks = callbacks; }

    /** False when the UUID is already known. */
    public boolean addNewEntity(T entity) {
        if (!knownUuids.add(entity.m_20148_())) {
            return false;
        }
        section.add(entity);
        entity.setLevelCallback(new Callback(entity, section));
        visibleEntityStorage.add(entity);
        callbacks.onTickingStart(entity);
        return true;
    }

    public boolean isKnown(UUID uuid) { return knownUuids.contains(uuid); }

    public EntityLookup<T> getLookup() { return visibleEntityStorage; }

    public EntitySection<T> getSection() { return section; }

    class Callback implements EntityInLevelCallback {
        private final T f_157609_;
        private EntitySection<T> currentSection;

        Callback(T entity, EntitySection<T> section) {
            this.f_157609_ = entity;
            this.currentSection = section;
        }

        @Override
        public void onMove() {
        }

        /** Takes the entity out of its section, the ticking list and the lookup, and forgets it. */
        @Override
        public void m_142472_(Entity.RemovalReason reason) {
            currentSection.m_188355_(f_157609_);
            callbacks.onTickingEnd(f_157609_);
            visibleEntityStorage.m_156822_(f_157609_);
            knownUuids.remove(f_157609_.m_20148_());
            f_157609_.setLevelCallback(EntityInLevelCallback.NULL);
        }
    }
}
