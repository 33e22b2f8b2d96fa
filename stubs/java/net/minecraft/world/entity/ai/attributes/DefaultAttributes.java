// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/** The attributes each living entity type starts with: the game's own, and those mods put through Forge. */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.ZOMBIE, Zombie.createAttributes().m_22265_(),
            EntityType.PLAYER, Player.createAttributes().m_22265_());
    private static final Map<EntityType<?>, AttributeSupplier> FORGE_SUPPLIERS = new ConcurrentHashMap<>();

    private DefaultAttributes() {}

    /** The type's attributes, or null when none were registered. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = FORGE_SUPPLIERS.get(type);
        return supplier != null ? supplier : SUPPLIERS.get(type);
    }

    /** What EntityAttributeCreationEvent registers. */
    public static void putForge(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (SUPPLIERS.containsKey(type)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        FORGE_SUPPLIERS.put(type, supplier);
    }
}
