/*
 * Binds a renderer factory to each of the five entity types in ModEntities. The listener sits on
 * the mod bus and is limited to the client distribution, so dedicated servers do not subscribe it.
 */
package com.example.apexboss.client;

import com.example.apexboss.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "apexboss", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each get() resolves a type from the entity register, which ApexBossMod attaches at
        // construction; ClientRenderTest draws through these providers.
        event.registerEntityRenderer(ModEntities.APEX_BOSS.get(), ApexBossRenderer::new);
        event.registerEntityRenderer(ModEntities.BOSS_GUARDIAN.get(), BossGuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.HOMING_ORB.get(), HomingOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.LASER_VISUAL.get(), LaserVisualRenderer::new);
        event.registerEntityRenderer(ModEntities.AREA_WIPE_VISUAL.get(), AreaWipeVisualRenderer::new);
    }
}
