// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

public interface EntityInLevelCallback {
    /** The callback of an entity in no level: it does nothing. */
    EntityInLevelCallback NULL = new EntityInLevelCallback() {
        @Override public void onMove() {}
        @Override public void m_142472_(Entity.RemovalReason reason) {}
    };

    void onMove();

    void m_142472_(Entity.RemovalReason reason);
}
