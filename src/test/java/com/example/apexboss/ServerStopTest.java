package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.boss.BossWatchdog;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ServerStopTest {
    @Test
    void stoppingTheServerClearsWatchdogEngineAndComboState() {
        try (TestWorld w = new TestWorld()) {
            // Combo: five slashes, stop, one more slash is a first slash again, so no finisher.
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer slasher = w.player(8.5, 64, 4.5, true);
            w.tick(1);
            for (int i = 0; i < 5; i++) slasher.m_5706_(boss);
            w.server.stop();
            slasher.m_5706_(boss);
            assertTrue(Integer.parseInt(w.data().getCombatLedger()) > 290, w.data().getCombatLedger());

            // Engine (out of the boss's reach): a player resolution under way is neither forced nor held after the stop.
            ServerPlayer p = w.player(300.5, 64, 0.5, false);
            ApexResolutionEngine.begin(w.level, p, ModDamageTypes.of(w.level, ModDamageTypes.ORB_STRIKE, null), 1.0F);
            w.tick(1);
            w.server.stop();
            p.m_21153_(20.0F);
            p.m_6034_(305.5, 64, 0.5);
            w.tick(1);
            assertEquals(20.0F, p.m_21223_());
            assertEquals(305.5, p.m_20185_());

            // Watchdog: its last-run mark is dropped, so it checks again in the same game tick.
            boss.retire();
            w.data().registerBoss(UUID.randomUUID(), new BlockPos(8, 64, 8));
            w.server.stop();
            BossWatchdog.pulse(w.level);
            assertInstanceOf(ApexBossEntity.class, w.level.m_8791_(w.data().getBossUUID()));
        }
    }
}
