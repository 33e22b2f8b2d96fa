/*
 * Checks the boss watchdog, which holds the registered boss and its guardians at the saved centre.
 * A missing or unresponsive boss is replaced by a warded one, and a moved or dying one is restored
 * in place. Extra bosses are retired while a live one is kept, and empty guardian slots take a
 * free guardian or a new one. Nothing spawns after defeat or while the centre chunk is not ticking
 * entities. Tests mix full server ticks with pulseLater, which runs the watchdog alone at a later
 * game time.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.boss.BossWatchdog;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;
import com.example.apexboss.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class WatchdogTest {
    private static final BlockPos CENTRE = new BlockPos(8, 64, 8);

    private static List<ApexBossEntity> bosses(TestWorld w) {
        return w.level.m_45976_(ApexBossEntity.class, new AABB(CENTRE).m_82400_(300));
    }

    /** The registered boss, checked to stand at the centre. */
    private static ApexBossEntity registered(TestWorld w) {
        // Fetches whatever entity the saved boss UUID names. The cast and asserts fail if there is
        // none or it is no boss, and both checked coordinates must be 8.5, the middle of block 8.
        ApexBossEntity boss = (ApexBossEntity) w.level.m_8791_(w.data().getBossUUID());
        assertEquals(8.5, boss.m_20185_());
        assertEquals(8.5, boss.m_20189_());
        return boss;
    }

    /** Runs the watchdog once more in a later game tick, without ticking the boss. */
    private static void pulseLater(TestWorld w, int ticks) {
        // Only the clock moves, so the boss's last tick falls that many ticks behind before the
        // watchdog runs.
        w.level.setGameTime(w.level.m_46467_() + ticks);
        BossWatchdog.pulse(w.level);
    }

    @Test
    void missingOrUnresponsiveBossIsReplacedWithWardAndCounterstrike() {
        try (TestWorld w = new TestWorld()) {
            // A random UUID names no entity, so the first tick finds the registered boss missing
            // and spawns a replacement.
            w.data().registerBoss(UUID.randomUUID(), CENTRE);
            // Out of orb, laser and wipe range; only the 128-block counterstrike reaches it.
            Zombie far = w.zombie(108.5, 64, 8.5);
            w.tick(1);
            ApexBossEntity boss = registered(w);
            assertTrue(boss.isResurrectionWardActive());
            assertTrue(far.isDeadOrDying());

            w.tick(2);
            // Two real ticks and then a pulse 10 ticks on, with the boss untouched, make it
            // unresponsive. It is retired and removed, and a new boss becomes the only one.
            pulseLater(w, 10);
            ApexBossEntity next = registered(w);
            assertNotSame(boss, next);
            assertTrue(boss.isRetired() && boss.m_213877_());
            assertEquals(List.of(next), bosses(w));
        }
    }

    @Test
    void displacedOrDyingBossIsRepairedInPlace() {
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            w.tick(2);
            Zombie far = w.zombie(108.5, 64, 8.5);
            // At x 20 the boss stands 11.5 blocks off 8.5. One pulse moves it back, keeps the same
            // entity and fires the counterstrike at the far zombie.
            boss.m_6034_(20, 64, 8.5);
            pulseLater(w, 1);
            assertSame(boss, registered(w));
            assertTrue(far.isDeadOrDying());

            // A dying pose and f_20919_ at 5 make the boss look partway through death. One tick
            // must restore standing and 0 without replacing it.
            boss.m_20124_(Pose.DYING);
            boss.f_20919_ = 5;
            w.tick(1);
            assertSame(boss, registered(w));
            assertEquals(Pose.STANDING, boss.m_20089_());
            assertEquals(0, boss.f_20919_);
        }
    }

    @Test
    void extraBossesAreRetiredAndALiveOneAdopted() {
        try (TestWorld w = new TestWorld()) {
            List<ApexBossEntity> three = List.of(w.boss(8.5, 64, 8.5), w.boss(24.5, 64, 8.5), w.boss(8.5, 64, 24.5));
            ApexBossEntity middle = three.get(1);
            for (ApexBossEntity b : three) b.markTickedNow(w.level.m_46467_());
            // The registered boss stands 16 blocks off centre and is still kept: the pulse retires
            // the other two and brings it to 8.5, 8.5.
            w.data().registerBoss(middle.m_20148_(), CENTRE);
            pulseLater(w, 1);
            assertEquals(List.of(middle), bosses(w));
            assertSame(middle, registered(w));
            w.tick(1);
            // A live boss under another UUID than the registered one is adopted, not replaced.
            w.data().registerBoss(UUID.randomUUID(), CENTRE);
            w.tick(1);
            assertEquals(List.of(middle), bosses(w));
            assertSame(middle, registered(w));
        }
    }

    @Test
    void missingGuardianSlotsAdoptAFreeGuardianOrRespawn() {
        try (TestWorld w = new TestWorld()) {
            w.boss(8.5, 64, 8.5);
            w.tick(1);
            // Kept to show that slot 3 gets a newly spawned guardian, not its old one.
            UUID old3 = w.data().getGuardianUUID(3);
            BossGuardianEntity free = new BossGuardianEntity(ModEntities.BOSS_GUARDIAN.get(), w.level);
            free.m_6034_(0, 64, 0);
            w.level.m_7967_(free);
            w.data().clearGuardian(2);
            w.data().clearGuardian(3);
            w.tick(1);
            assertEquals(free.m_20148_(), w.data().getGuardianUUID(2));
            assertEquals(2, free.getNetworkSlot());
            // The free guardian is moved into slot 2 at z 24.5, 16 past the centre's 8.5, and the
            // new slot-3 guardian stands 16 short of it at -7.5.
            assertEquals(24.5, free.m_20189_());
            BossGuardianEntity spawned = (BossGuardianEntity) w.level.m_8791_(w.data().getGuardianUUID(3));
            assertNotEquals(old3, spawned.m_20148_());
            assertEquals(3, spawned.getNetworkSlot());
            assertEquals(-7.5, spawned.m_20189_());
            assertEquals(7, w.level.m_45976_(BossGuardianEntity.class, new AABB(CENTRE).m_82400_(300)).size());
        }
    }

    @Test
    void idleForDefeatedContractOrUntickedCentre() {
        try (TestWorld w = new TestWorld()) {
            w.data().registerBoss(UUID.randomUUID(), CENTRE);
            // With the centre chunk not ticking entities, three ticks spawn no boss although the
            // registered one is missing.
            w.level.setChunkEntityTicking(new ChunkPos(CENTRE), false);
            w.tick(3);
            assertTrue(bosses(w).isEmpty());
            w.level.setChunkEntityTicking(new ChunkPos(CENTRE), true);
            // Once the contract is defeated, neither boss nor guardians appear, even with the
            // chunk ticking again.
            w.data().markDefeated(null);
            w.tick(3);
            assertTrue(bosses(w).isEmpty());
            assertTrue(w.level.m_45976_(BossGuardianEntity.class, new AABB(CENTRE).m_82400_(300)).isEmpty());
        }
    }
}
