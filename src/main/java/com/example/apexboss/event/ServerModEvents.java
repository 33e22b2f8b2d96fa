/*
 * Routes Forge server events into the boss systems. Attacks on an ApexBossEntity with the terminal
 * processor in the main hand feed the combo controller, and any hurt event on a server player
 * interrupts that player's combo. Each end-of-tick pulses the watchdog per level, runs the engine,
 * combo and assault ticks, then pins locked players. Server stop clears the state of three of
 * those systems.
 */
package com.example.apexboss.event;

import com.example.apexboss.boss.BossWatchdog;
import com.example.apexboss.boss.WorldAssaultDirector;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.TerminalProcessorComboController;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModItems;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "apexboss")
public final class ServerModEvents {
    private ServerModEvents() {
    }

    @SubscribeEvent
    public static void onSlashBladeAttack(@Nonnull AttackEntityEvent event) {
        // Pattern variables bind player and boss only when both checks pass; attacks by non-server
        // entities or on other targets are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof ApexBossEntity boss)) {
            return;
        }
        if (player.m_21205_().m_150930_(ModItems.TERMINAL_PROCESSOR.get())) {
            TerminalProcessorComboController.recordSlash(player, boss);
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(@Nonnull LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TerminalProcessorComboController.interrupt(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(@Nonnull TickEvent.ServerTickEvent event) {
        // Server ticks fire in both START and END phases; acting only on END keeps every step
        // below to once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return; 
        }
        final var server = event.getServer();
        for (final var level : server.m_129785_()) {
            BossWatchdog.pulse(level);
        }
        ApexResolutionEngine.tick(server);
        TerminalProcessorComboController.tick(server);
        WorldAssaultDirector.tick(server);
        // Runs after ApexResolutionEngine.tick, which has already dropped expired locks, so
        // holdPlayer only pins players whose lock window is still open.
        for (final var player : server.m_6846_().m_11314_()) {
            ApexResolutionEngine.holdPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(@Nonnull ServerStoppedEvent event) {
        // ApexResolutionEngine keeps its maps in static fields that outlive a server, so clearing
        // them here stops entries from one server run from carrying into the next one started in
        // the same process.
        BossWatchdog.reset();
        ApexResolutionEngine.reset();
        TerminalProcessorComboController.reset();
    }
}
