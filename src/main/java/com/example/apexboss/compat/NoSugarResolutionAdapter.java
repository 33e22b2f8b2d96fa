package com.example.apexboss.compat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * Optional reflective adapter for NoSugar's direct kill, which NoSugar adds to every living entity.
 */
public final class NoSugarResolutionAdapter {
    private static final String MOD_ID = "nosugar";

    private NoSugarResolutionAdapter() {
    }

    /**
     * Returns true only when the kill ran and the target reports itself erased. Any reflective
     * failure yields false.
     */
    public static boolean tryResolve(LivingEntity target, DamageSource source) {
        if (!ModList.get().isLoaded(MOD_ID) || target == null) {
            return false;
        }
        try {
            Class<?> type = target.getClass();
            type.getMethod("instantKill", DamageSource.class).invoke(target, source);
            return (Boolean) type.getMethod("isErased").invoke(target);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException ignored) {
            return false;
        }
    }
}
