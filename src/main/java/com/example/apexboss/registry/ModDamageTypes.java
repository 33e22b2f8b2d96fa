/*
 * Names the three apexboss damage types as registry keys and turns them into damage sources on
 * demand. The types themselves are defined by data, so the holders can only be fetched from a
 * running level's registry access, never stored statically.
 */
package com.example.apexboss.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/**
 * Keys of the damage types in data/apexboss/damage_type; the holders come from the level's registry.
 */
public final class ModDamageTypes {
    public static final ResourceKey<DamageType> AREA_WIPE = key("area_wipe");
    public static final ResourceKey<DamageType> LASER_BEAM = key("laser_beam");
    public static final ResourceKey<DamageType> ORB_STRIKE = key("orb_strike");

    private ModDamageTypes() {}

    /**
     * Takes a ServerLevel because the holder is resolved from that level's damage-type registry.
     * The given entity is attached to the resulting source.
     */
    public static DamageSource of(ServerLevel level, ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), entity);
    }

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("apexboss", path));
    }
}
