/*
 * Decides whether an entity is one of a fixed set of madness boss types. isPreferred returns true
 * only when the mod is loaded, the entity is non-null, and its type's registry key is registered
 * and matches both MOD_ID and a BOSS_PATHS entry.
 */
package com.example.apexboss.compat;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * ApexBoss-local knowledge of the `madness` mod.
 *
 * Only the listed `madness` boss entity types are treated as preferred targets.
 */
public final class MadnessBossTargeting {
    private static final String MOD_ID = "madness";
    /**
     * The entries are bare paths; they only match when combined with the MOD_ID check below.
     */
    private static final Set<String> BOSS_PATHS = Set.of(
            "entity303",
            "crazy_boss",
            "crazy_dragon",
            "crazy_knight_boss",
            "researcher_boss",
            "teddy_boss",
            "teddy_boss2",
            "crazy_wither",
            "evil_golem",
            "crystal_demon"
    );

    private MadnessBossTargeting() {
    }

    public static boolean isPreferred(LivingEntity entity) {
        if (!ModList.get().isLoaded(MOD_ID) || entity == null) {
            return false;
        }
        EntityType<?> type = entity.m_6095_();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // An unregistered type yields a null key and returns false. m_135827_ must equal MOD_ID,
        // so a different mod's type named crazy_boss is rejected, and m_135815_ must be one of
        // BOSS_PATHS.
        return id != null && MOD_ID.equals(id.m_135827_()) && BOSS_PATHS.contains(id.m_135815_());
    }
}
