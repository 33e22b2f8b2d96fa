// Stands in for NoSugar's entity utilities; not the real mod's class.
package com.test.nosugar.utils.entity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

/** The halo checks answer from these sets of entity UUIDs, which a run or test fills. */
public class EntityUtils {
    public static final Set<UUID> HALO_OF_SUGAR = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> FORCE_HALO = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> FORCE_FULLSET = ConcurrentHashMap.newKeySet();

    public static boolean hasHaloOfSugar(LivingEntity entity) {
        return HALO_OF_SUGAR.contains(entity.m_20148_());
    }

    public static boolean isForceHalo(LivingEntity entity) {
        return FORCE_HALO.contains(entity.m_20148_());
    }

    public static boolean isForceFullset(LivingEntity entity) {
        return FORCE_FULLSET.contains(entity.m_20148_());
    }
}
