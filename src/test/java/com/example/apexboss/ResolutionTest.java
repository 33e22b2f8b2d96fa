/*
 * Tests ApexResolutionEngine, the path the boss's attacks use to finish a target. Warded players
 * must come through a full attack cycle untouched. An unwarded player is held dead and in place
 * for a fixed number of ticks, and a repeat hit restarts both counts. A mob takes the opening
 * damage, dies a tick later and is removed on a schedule, and one that refuses removal is detached
 * by force. The boss itself is never resolved.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.HomingOrbEntity;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;
import com.example.apexboss.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ResolutionTest {
    /** A mob that refuses every removal request and counts them. */
    static class Stubborn extends Zombie {
        /**
         * The override never calls super, so these requests are counted but never acted on.
         */
        int asks;
        Stubborn(Level level) { super(level); }
        @Override public void m_142467_(Entity.RemovalReason reason) { asks++; }
    }

    @Test
    void wardedPlayersOutliveOrbsLaserAndAreaWipe() {
        try (TestWorld w = new TestWorld()) {
            w.boss(8.5, 64, 8.5);
            ServerPlayer inventory = w.player(12.5, 64, 8.5, true);
            ServerPlayer offhand = w.player(8.5, 64, 12.5, false);
            offhand.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.RESOLUTION_WARD.get()));
            // Past the first laser (60..90) and the first area wipe (1200), with orbs all along.
            w.tick(1201);
            // Orbs must be near the players, or the survival checks below would prove nothing.
            assertTrue(w.level.m_45976_(HomingOrbEntity.class, inventory.m_20191_().m_82400_(64)).size() > 0);
            for (ServerPlayer p : new ServerPlayer[] {inventory, offhand}) {
                assertEquals(20.0F, p.m_21223_(), p.toString());
                assertFalse(p.isDeadFlag());
                // A teleport count of 0 shows no attack moved the players either.
                assertEquals(0, p.f_8906_.getTeleportCount());
            }
        }
    }

    @Test
    void playerIsForcedDeadFor20TicksAndHeldFor22() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = w.player(0.5, 64, 0.5, false);
            ApexResolutionEngine.begin(w.level, p, orb(w), Float.MAX_VALUE);
            assertTrue(p.isDeadFlag());
            // A repeat hit at tick 11 restarts both: 20 forced deaths and a 22-tick hold from there.
            for (int k = 1; k <= 33; k++) {
                p.m_21153_(20.0F);
                if (k == 11) ApexResolutionEngine.begin(w.level, p, orb(w), Float.MAX_VALUE);
                p.m_6034_(5.5, 64, 0.5);
                w.tick(1);
                // In the worked case, the repeat hit at k 11 makes forcing last through k 30 (10 +
                // 20) and the hold through k 32 (10 + 22). From k 31 health stays at 20, and from
                // k 33 the move to 5.5 sticks.
                assertEquals(k <= 10 + 20 ? 0.0F : 20.0F, p.m_21223_(), "tick " + k);
                assertEquals(k <= 10 + 22 ? 0.5 : 5.5, p.m_20185_(), "tick " + k);
            }
        }
    }

    @Test
    void mobIsKilledThenRemovedAndARefusingMobIsDetached() {
        try (TestWorld w = new TestWorld()) {
            Zombie z = w.zombie(0.5, 64, 0.5);
            Stubborn s = new Stubborn(w.level);
            s.m_6034_(2.5, 64, 0.5);
            w.level.m_7967_(s);
            ApexResolutionEngine.begin(w.level, z, orb(w), 1.0F);
            ApexResolutionEngine.begin(w.level, s, orb(w), 1.0F);
            // The opening damage goes through the ordinary hurt path; death comes a tick later.
            assertEquals(19.0F, z.m_21223_());
            assertFalse(z.isDeadFlag());
            w.tick(1);
            assertEquals(0.0F, z.m_21223_());
            assertTrue(z.isDeadFlag());
            w.tick(1);
            // Two ticks after begin, the zombie is dead but not yet removed.
            assertFalse(z.m_213877_());
            // A repeat hit keeps a mob's schedule.
            ApexResolutionEngine.begin(w.level, z, orb(w), 1.0F);
            w.tick(1);
            // The repeat hit did not restart the schedule, so removal with KILLED lands three
            // ticks after the first begin.
            assertEquals(Entity.RemovalReason.KILLED, z.getRemovalReason());
            assertNull(w.level.m_8791_(z.m_20148_()));
            // Removal asked at t+3, then verified and asked again at t+5, t+7, t+9; detached at t+11.
            w.tick(7);
            assertSame(s, w.level.m_8791_(s.m_20148_()));
            // The tick count has now reached t+10, after requests at t+3, t+5, t+7 and t+9.
            assertEquals(4, s.asks);
            // At t+11 the engine detaches the stubborn mob itself, with no help from its own
            // removal method. It leaves the lookup and the tick list, gets reason KILLED and has
            // its capabilities invalidated.
            w.tick(1);
            assertNull(w.level.m_8791_(s.m_20148_()));
            assertEquals(Entity.RemovalReason.KILLED, s.getRemovalReason());
            assertFalse(s.areCapsValid());
            assertFalse(w.level.getEntityTickList().contains(s));
        }
    }

    @Test
    void bossTakesOnlyItsOwnHurtPath() {
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer p = w.player(8.5, 64, 5.5, true);
            w.tick(1);
            // A player's direct hit of an ordinary damage type is repeated 200 times through the
            // engine, and one orb strike follows.
            DamageSource hit = new DamageSource(w.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268464_), p);
            for (int i = 0; i < 200; i++) ApexResolutionEngine.begin(w.level, boss, hit, Float.MAX_VALUE);
            ApexResolutionEngine.begin(w.level, boss, orb(w), Float.MAX_VALUE);
            // 90% of legitimate hits are shielded: about 20 of 200 land, one point each.
            int ledger = Integer.parseInt(w.data().getCombatLedger());
            // With 1 in 10 landing, the expected loss is about 20 from 300. The bounds fail both
            // when no hit landed and when far more than expected did.
            assertTrue(ledger < 300 && ledger > 250, "ledger " + ledger);
            // No resolution ever starts on the boss, so after 15 ticks it is still in the world at
            // 200.
            assertFalse(ApexResolutionEngine.isResolutionActive(boss));
            w.tick(15);
            assertSame(boss, w.level.m_8791_(boss.m_20148_()));
            assertEquals(200.0F, boss.m_21223_());
        }
    }

    private static DamageSource orb(TestWorld w) {
        return ModDamageTypes.of(w.level, ModDamageTypes.ORB_STRIKE, null);
    }
}
