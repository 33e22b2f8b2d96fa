package com.example.apexboss.compat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * Optional reflective adapter that lifts The Trial Monolith's soul protection before removal.
 */
public final class TrialMonolithResolutionAdapter {
    private static final String MOD_ID = "the_trial_monolith";
    private static final String ENTITY_HELPER = "io.github.kosianodangoo.trialmonolith.common.helper.EntityHelper";

    private TrialMonolithResolutionAdapter() {
    }

    /**
     * Returns true if any step ran. Each step catches its own failures, so the second still runs.
     */
    public static boolean prepare(LivingEntity target) {
        if (!ModList.get().isLoaded(MOD_ID) || target == null) {
            return false;
        }
        ClassLoader loader = target.getClass().getClassLoader();
        boolean changed = false;
        changed |= invokeFlag(loader, "setSoulProtected", target, false);
        changed |= invokeFlag(loader, "setBypassProtection", target, true);
        return changed;
    }

    private static boolean invokeFlag(ClassLoader loader, String method, Entity target, boolean value) {
        try {
            Class<?> helper = Class.forName(ENTITY_HELPER, false, loader);
            helper.getMethod(method, Entity.class, boolean.class).invoke(null, target, value);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }
}
