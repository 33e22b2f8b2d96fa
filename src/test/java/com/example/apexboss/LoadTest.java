/*
 * Checks that the mod loads into the host. Its three items are registered under their apexboss
 * names, and each of its five entity types has the apexboss namespace and a renderer provider. A
 * spawned boss reports 200, its three damage types resolve from data, and the accessor mixins are
 * applied to Entity.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.apexboss.mixin.EntityRemovalStateAccessor;
import com.example.apexboss.registry.ModDamageTypes;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void hostLoadsEveryPartOfTheMod() {
        try (TestWorld world = new TestWorld()) {
            // Looking items up by registry key makes a wrong registration name fail here.
            assertEquals(new ResourceLocation("apexboss", "terminal_processor"), ForgeRegistries.ITEMS.getKey(ModItems.TERMINAL_PROCESSOR.get()));
            assertEquals(new ResourceLocation("apexboss", "resolution_ward"), ForgeRegistries.ITEMS.getKey(ModItems.RESOLUTION_WARD.get()));
            assertEquals(new ResourceLocation("apexboss", "null_core"), ForgeRegistries.ITEMS.getKey(ModItems.NULL_CORE.get()));
            List<RegistryObject<? extends net.minecraft.world.entity.EntityType<?>>> types = List.of(ModEntities.APEX_BOSS,
                    ModEntities.BOSS_GUARDIAN, ModEntities.HOMING_ORB, ModEntities.LASER_VISUAL, ModEntities.AREA_WIPE_VISUAL);
            for (var type : types) {
                assertEquals("apexboss", ForgeRegistries.ENTITY_TYPES.getKey(type.get()).m_135827_());
                // A missing renderer provider fails with the entity type named in the message.
                assertTrue(EntityRenderersEvent.PROVIDERS.containsKey(type.get()), "renderer for " + type.get());
            }
            assertEquals(200.0F, world.boss(0.5, 64, 0.5).m_21233_());
            // The damage types come from data/apexboss/damage_type.
            for (var key : List.of(ModDamageTypes.AREA_WIPE, ModDamageTypes.LASER_BEAM, ModDamageTypes.ORB_STRIKE)) {
                // Each key must come back as a source of that same type through ModDamageTypes.of.
                assertTrue(ModDamageTypes.of(world.level, key, null).m_276093_(key));
            }
            // The accessor mixins are applied to the game's classes.
            assertTrue(EntityRemovalStateAccessor.class.isAssignableFrom(Entity.class));
        }
    }
}
