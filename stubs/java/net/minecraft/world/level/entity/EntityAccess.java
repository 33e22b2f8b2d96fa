// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** What the level's entity index needs from an entity. */
public interface EntityAccess {
    int getId();

    UUID m_20148_();

    BlockPos m_20183_();

    AABB m_20191_();

    void setLevelCallback(EntityInLevelCallback callback);

    void m_142467_(Entity.RemovalReason reason);
}
