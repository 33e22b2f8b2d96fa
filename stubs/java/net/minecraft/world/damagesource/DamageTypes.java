// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The game's own damage types (those the stand-in needs). */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    private static final Set<ResourceKey<DamageType>> VANILLA = Set.of(f_268464_, GENERIC);

    private DamageTypes() {}

    public static boolean isVanilla(ResourceKey<DamageType> key) { return VANILLA.contains(key); }

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }
}
