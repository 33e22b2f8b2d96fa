// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.Entity;

/** The entities a level ticks. */
public class EntityTickList {
    private final Set<Entity> active = new LinkedHashSet<>();

    public void add(Entity entity) { active.add(entity); }

    public void m_156912_(Entity entity) { active.remove(entity); }

    public boolean contains(Entity entity) { return active.contains(entity); }

    /** A snapshot: entities added while it is being ticked start on the next tick. */
    public List<Entity> snapshot() { return new ArrayList<>(active); }
}
