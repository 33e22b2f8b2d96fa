/*
 * Tests the slash combo with the Terminal Processor: six slashes, each within 30 ticks of the
 * last, make a chain whose sixth slash is a finisher that spends one blade charge and takes 50 off
 * the combat ledger. Each test builds a fresh TestWorld and reads the results from the level's
 * stored ledger and from the blade's charge. The second test shows that five kinds of
 * interruption, and the boss's resurrection ward, each leave the sixth slash as an ordinary hit.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.item.TerminalProcessorBladeItem;
import com.example.apexboss.registry.ModItems;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The boss at (8.5, 64, 8.5); the player 13 blocks north of it, facing it (yaw 0 looks south, +z). */
class ComboTest {
    /**
     * Slashes run back to back with no ticks between them, so they join one chain unless something
     * between calls breaks it.
     */
    static void slash(ServerPlayer player, ApexBossEntity boss, int times) {
        for (int i = 0; i < times; i++) player.m_5706_(boss);
    }

    /**
     * The cast requires the held item to be a TerminalProcessorBladeItem. Charge starts at 6 in
     * these tests, so 5 afterwards means exactly one finisher fired.
     */
    static int charge(ItemStack blade) {
        return ((TerminalProcessorBladeItem) blade.m_41720_()).charge(blade);
    }

    @Test
    void sixSlashesInAChainTakeFiftyPointsAndACharge() {
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer player = w.player(8.5, 64, -4.5, true);
            // Five slashes 30 ticks apart keep the chain alive, since a 31-tick gap is what breaks
            // it. The sixth slash comes with no wait and is the finisher.
            for (int i = 0; i < 5; i++) {
                slash(player, boss, 1);
                w.tick(30);
            }
            slash(player, boss, 1);
            // 50 for the finisher, and each slash's own hit may take one more point.
            int ledger = Integer.parseInt(w.data().getCombatLedger());
            // From 300, the finisher leaves 250, and each of the six slashes can take at most one
            // more point, so 244 is the lowest possible value.
            assertTrue(ledger >= 244 && ledger <= 250, "ledger " + ledger);
            assertEquals(5, charge(player.m_21205_()));
            assertEquals(48, player.m_21205_().getDamageValue());
        }
    }

    @Test
    void theChainBreaks() {
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer player = w.player(8.5, 64, -4.5, true);
            ItemStack blade = player.m_21205_();
            DamageSource hurt = new DamageSource(w.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.GENERIC));
            // Each entry undoes its own change before the sixth slash, so only the interruption
            // itself can stop the finisher. Map.of has no fixed iteration order, which is harmless
            // because every entry starts a fresh chain.
            Map<String, Runnable> breaks = Map.of(
                    "hurt", () -> player.m_6469_(hurt, 1),
                    "turned away", () -> { player.setYRot(180); w.tick(1); player.setYRot(0); },
                    "weapon swapped", () -> {
                        // The same blade stack comes back after one tick, yet the brief swap still
                        // counts as a break.
                        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NULL_CORE.get()));
                        w.tick(1);
                        player.setItemInHand(InteractionHand.MAIN_HAND, blade);
                    },
                    "gap of 31 ticks", () -> w.tick(31),
                    "15 blocks away", () -> { player.m_6034_(8.5, 64, -6.5); w.tick(1); player.m_6034_(8.5, 64, -4.5); });
            breaks.forEach((name, brk) -> {
                // Ending any chain left by the previous entry keeps each break tested on its own.
                w.tick(31); // a fresh chain
                slash(player, boss, 5);
                brk.run();
                slash(player, boss, 1);
                // A charge still at 6 means no finisher fired. The entry name labels the failure.
                assertEquals(6, charge(blade), name);
            });
            // The resurrection ward refuses finishers for 200 ticks.
            w.tick(31);
            // The ward is armed at the current game time. After 199 ticks, six slashes are still
            // refused a finisher. At 200 ticks, six more slashes spend a charge.
            boss.armResurrectionWard(w.level.m_46467_());
            w.tick(199);
            slash(player, boss, 6);
            assertEquals(6, charge(blade), "ward");
            w.tick(1);
            slash(player, boss, 6);
            assertEquals(5, charge(blade), "ward over");
        }
    }
}
