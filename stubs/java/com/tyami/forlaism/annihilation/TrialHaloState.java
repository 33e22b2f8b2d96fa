// Stands in for Forlaism's trial halo state; not the real mod's class.
package com.tyami.forlaism.annihilation;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class TrialHaloState {
    public static final Set<UUID> TARGET_UUIDS = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> CLIENT_TARGETS = ConcurrentHashMap.newKeySet();
    /** Halo stage per entity. */
    public static final Map<UUID, Integer> STAGES = new ConcurrentHashMap<>();

    public static void clear(Entity entity) { STAGES.remove(entity.m_20148_()); }
}
