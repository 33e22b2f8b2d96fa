/*
 * Forces a proxy entity's controller to finish, but only when the_trial_monolith is loaded and the
 * target is an instance of the named proxy class. tryResolve reads the proxy's controller, sets
 * its soulDamage to 1.0 and its deathTime to 49, runs one tick, and then calls remove if removed
 * is still false. It returns true only when every step succeeds. Any reflective or linkage failure
 * returns false, but steps already applied before the failure stay applied.
 */
package com.example.apexboss.compat;

import java.lang.reflect.Field;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * Optional compatibility adapter for controller-backed external boss proxies.
 *
 * The adapter uses reflection rather than a source dependency, so ApexBoss
 * does not reference the external mod's object types directly.
 */
public final class ExternalControllerResolutionAdapter {
    private static final String MOD_ID = "the_trial_monolith";
    private static final String CONTROLLER_PROXY =
            "io.github.kosianodangoo.trialmonolith.common.entity.tesseractbeast.TesseractBeastProxyEntity";
    private static final String CONTROLLER_FIELD = "controller";
    private static final String SOUL_PROGRESS_FIELD = "soulDamage";
    private static final String FINAL_TICK_FIELD = "deathTime";
    private static final String RETIRED_FIELD = "removed";

    private ExternalControllerResolutionAdapter() {
    }

    public static boolean tryResolve(LivingEntity target) {
        if (!ModList.get().isLoaded(MOD_ID)) {
            return false;
        }
        try {
            // Loading with initialize false and the target's own class loader finds the class
            // without running its static initialisers.
            Class<?> proxy = Class.forName(CONTROLLER_PROXY, false, target.getClass().getClassLoader());
            if (!proxy.isInstance(target)) {
                return false;
            }
            // getField only sees public fields, so a non-public or missing field throws and ends
            // in false.
            Object controller = proxy.getField(CONTROLLER_FIELD).get(target);
            if (controller == null) {
                return false;
            }

            Class<?> type = controller.getClass();
            type.getField(SOUL_PROGRESS_FIELD).setFloat(controller, 1.0F);
            type.getField(FINAL_TICK_FIELD).setInt(controller, 49);
            type.getMethod("tick").invoke(controller);

            // removed is read after tick, so remove is only invoked when the tick has not already
            // set it.
            Field retired = type.getField(RETIRED_FIELD);
            if (!retired.getBoolean(controller)) {
                type.getMethod("remove").invoke(controller);
            }
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }
}
