package com.example.apexboss.compat;

import flashfur.omnimobs.apexbridge.MetapotentTerminationBridge;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * ApexBoss-owned wrapper that delegates to the Metapotent termination bridge
 * only when the omnimobs mod is loaded.
 */
public final class MetapotentFlashfurResolutionAdapter {
    private static final String MOD_ID = "omnimobs";

    private MetapotentFlashfurResolutionAdapter() {
    }

    /**
     * The loaded check keeps the bridge call from running when omnimobs is absent.
     */
    public static boolean tryResolve(LivingEntity target) {
        if (!ModList.get().isLoaded(MOD_ID)) {
            return false;
        }
        return MetapotentTerminationBridge.retire(target);
    }
}
