// Stands in for imds_reborn's utility procedure; not the real mod's class.
package net.mcreator.imds_reborn.procedures;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ImdsUtilProcedure {
    /** Levels where IMDS's kill mode is on (a run or test switches it on). */
    public static final Set<Level> KILL_MODE_LEVELS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isKillModeExisted(Level level) {
        return KILL_MODE_LEVELS.contains(level);
    }

    /** Dead: a living entity with no health left. */
    public static boolean isImdsDead(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21223_() <= 0.0F;
    }

    public static boolean isImdsRemoved(Entity entity) {
        return entity.m_213877_();
    }
}
