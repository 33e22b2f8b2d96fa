// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.network.syncher;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per class; a subclass continues after its nearest registered superclass. */
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Int2ObjectMap<DataItem<?>> f_135345_ = new Int2ObjectOpenHashMap<>();
    private boolean f_135348_;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ENTITY_ID_POOL) {
            int id;
            if (ENTITY_ID_POOL.containsKey(clazz)) {
                id = ENTITY_ID_POOL.get(clazz) + 1;
            } else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ENTITY_ID_POOL.containsKey(c)) {
                        id = ENTITY_ID_POOL.get(c) + 1;
                        break;
                    }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ENTITY_ID_POOL.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        // Unlike the game, this does not recheck the id limit of 254 or that the serializer is
        // registered.
        if (f_135345_.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        f_135345_.put(id, new DataItem<>(value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) f_135345_.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data item " + key + " on " + entity.getClass().getName());
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return getItem(key).getValue(); }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = getItem(key);
        // The game also calls the entity's onSyncedDataUpdated on a change; this stub does not.
        if (!Objects.equals(value, item.getValue())) {
            item.setValue(value);
            item.setDirty(true);
            this.f_135348_ = true;
        }
    }

    public static class DataItem<T> {
        private T f_135391_;
        private boolean f_135392_;

        public DataItem(T value) {
            this.f_135391_ = value;
            this.f_135392_ = true;
        }

        public T getValue() { return f_135391_; }
        public void setValue(T value) { this.f_135391_ = value; }
        public void setDirty(boolean dirty) { this.f_135392_ = dirty; }
    }
}
