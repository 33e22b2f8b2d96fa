/*
 * Declares the mod's five entity types in one deferred register under the apexboss namespace.
 * ApexBossMod hands the register to the mod bus, and the RegistryObjects resolve only after that.
 * Only the boss is a MONSTER; the guardian, the orb and the two visual entities are MISC. The boss
 * and guardian renderers scale their shapes from these sizes, so changing a size changes what is
 * drawn.
 */
package com.example.apexboss.registry;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.AreaWipeVisualEntity;
import com.example.apexboss.entity.BossGuardianEntity;
import com.example.apexboss.entity.HomingOrbEntity;
import com.example.apexboss.entity.LaserVisualEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "apexboss");

    // Sized to the renderers: a 2-block black cube, a 1-block sphere, a 0.3-block orb cube.
    public static final RegistryObject<EntityType<ApexBossEntity>> APEX_BOSS = ENTITY_TYPES.register("apex_boss",
            () -> EntityType.Builder.<ApexBossEntity>m_20704_(ApexBossEntity::new, MobCategory.MONSTER).m_20699_(2.0F, 2.0F).m_20712_("apex_boss"));
    /**
     * 1 by 1, so BossGuardianRenderer's radius comes out as 0.5, which ClientRenderTest checks
     * vertex by vertex.
     */
    public static final RegistryObject<EntityType<BossGuardianEntity>> BOSS_GUARDIAN = ENTITY_TYPES.register("boss_guardian",
            () -> EntityType.Builder.<BossGuardianEntity>m_20704_(BossGuardianEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("boss_guardian"));
    /**
     * 0.3-block box; ClientRenderTest expects the orb's vertices to span −0.15 to 0.15 across and
     * 0 to 0.3 up.
     */
    public static final RegistryObject<EntityType<HomingOrbEntity>> HOMING_ORB = ENTITY_TYPES.register("homing_orb",
            () -> EntityType.Builder.<HomingOrbEntity>m_20704_(HomingOrbEntity::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20712_("homing_orb"));
    public static final RegistryObject<EntityType<LaserVisualEntity>> LASER_VISUAL = ENTITY_TYPES.register("laser_visual",
            () -> EntityType.Builder.<LaserVisualEntity>m_20704_(LaserVisualEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("laser_visual"));
    /**
     * The drawn disc does not follow this 1 by 0.1 box: at partial tick 1 a new entity's
     * radius(1.0) is 40 × 1 / 40 = 1, and the test expects a disc spanning ±1.
     */
    public static final RegistryObject<EntityType<AreaWipeVisualEntity>> AREA_WIPE_VISUAL = ENTITY_TYPES.register("area_wipe_visual",
            () -> EntityType.Builder.<AreaWipeVisualEntity>m_20704_(AreaWipeVisualEntity::new, MobCategory.MISC).m_20699_(1.0F, 0.1F).m_20712_("area_wipe_visual"));

    private ModEntities() {}
}
