// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

/** The level's side of the entity manager: an entity starts or stops ticking. */
public interface LevelCallback<T> {
    void onTickingStart(T entity);

    void onTickingEnd(T entity);
}
