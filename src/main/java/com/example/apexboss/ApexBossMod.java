/*
 * Wires the apexboss mod into Forge. The constructor attaches the item and entity deferred
 * registers to the mod event bus. The static listener, picked up through the class-level
 * subscription, then gives the boss entity type the attribute set built by
 * ApexBossEntity.createAttributes. That listener reads APEX_BOSS, so it relies on the entity
 * register having been attached first.
 */
package com.example.apexboss;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("apexboss")
@Mod.EventBusSubscriber(modid = "apexboss", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ApexBossMod {
    public ApexBossMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.APEX_BOSS.get(), ApexBossEntity.createAttributes().m_22265_());
    }
}
