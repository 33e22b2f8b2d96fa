/*
 * Runs the boss in a TestWorld tick by tick and checks its arrival, each of its three attacks and
 * its target choice. Every target is a Target zombie that keeps its first damage source and the
 * tick it landed. A test can therefore ask both which damage type resolved a target and exactly
 * when. The asserted ticks fix the schedule: the laser fires from tick 81 to 100, its visual is
 * gone at 110, orbs resume at 111, and the area wipe lands on tick 1200.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.AreaWipeVisualEntity;
import com.example.apexboss.entity.BossGuardianEntity;
import com.example.apexboss.entity.HomingOrbEntity;
import com.example.apexboss.entity.LaserVisualEntity;
import com.example.apexboss.registry.ModDamageTypes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The boss is at (8.5, 64, 8.5), a chunk centre, unless said otherwise; its attacks start at its core, y 65. */
class BossAttackTest {
    /** A zombie that records the first damage it takes, and when. */
    static final class Target extends Zombie {
        DamageSource hit;
        /**
         * −1 until the first hit; then the level's m_46467_ value, which in these worlds equals
         * the number of ticks run.
         */
        long hitAt = -1;

        Target(EntityType<? extends Zombie> type, Level level) { super(type, level); }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // Recorded before delegating, so the first hit is kept even if super rejects the
            // damage; later hits still reach super.
            if (hit == null) {
                hit = source;
                hitAt = m_9236_().m_46467_();
            }
            return super.m_6469_(source, amount);
        }

        /**
         * True only if the first hit had the given type and the zombie is now dead or dying; a
         * matching but non-lethal hit does not count.
         */
        boolean resolvedBy(ResourceKey<DamageType> type) { return hit != null && hit.m_276093_(type) && isDeadOrDying(); }
    }

    static Target add(TestWorld w, Target t, double x, double z) {
        // Placed at y 65, level with the attack origin, so the distances worked out in the tests
        // are purely horizontal.
        t.m_6034_(x, 65, z);
        w.level.m_7967_(t);
        return t;
    }

    static Target zombie(TestWorld w, double x, double z) { return add(w, new Target(EntityType.ZOMBIE, w.level), x, z); }

    static <T extends Entity> List<T> near(TestWorld w, Class<T> type, double radius) {
        // A zero-size box at the core (8.5, 65, 8.5) inflated by radius on every side.
        return w.level.m_45976_(type, new AABB(new Vec3(8.5, 65, 8.5), new Vec3(8.5, 65, 8.5)).m_82400_(radius));
    }

    @Test
    void bossArrivesAtItsChunkCentreWithFiveGuardians() {
        try (TestWorld w = new TestWorld()) {
            // x −20.3 lies in chunk −2 (blocks −32 to −17), whose centre block is −24, so the boss
            // stands at −23.5. z 37.9 lies in chunk 2 (32 to 47), centre 40, position 40.5.
            ApexBossEntity boss = w.boss(-20.3, 70, 37.9);
            w.tick(1);
            assertEquals(new Vec3(-23.5, 70, 40.5), boss.m_20182_());
            assertEquals(boss.m_20148_(), w.data().getBossUUID());
            assertEquals(new BlockPos(-24, 70, 40), w.data().getChunkCenter());
            // Slot order: +16 x, −16 x, +16 z, −16 z, then 32 above; slot i is checked against
            // getGuardianUUID(i).
            int[][] offsets = {{16, 0, 0}, {-16, 0, 0}, {0, 0, 16}, {0, 0, -16}, {0, 32, 0}};
            for (int i = 0; i < 5; i++) {
                Entity guardian = w.level.m_8791_(w.data().getGuardianUUID(i));
                assertEquals(new Vec3(-23.5 + offsets[i][0], 70 + offsets[i][1], 40.5 + offsets[i][2]), guardian.m_20182_(), "slot " + i);
            }
            // Exactly five guardians within 100 blocks, so no slot was filled twice.
            assertEquals(5, w.level.m_45976_(BossGuardianEntity.class, boss.m_20191_().m_82400_(100)).size());
        }
        // Summoned at a fractional height, it stands at its block's height, where the watchdog
        // expects it, and strikes nobody out of its attacks' reach.
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(3.2, 64.5, 5);
            // 100 blocks east of where the boss settles, at (8.5, 64, 8.5).
            Target far = zombie(w, 108.5, 8.5);
            w.tick(1);
            // y 64.5 drops to block height 64; x 3.2 and z 5 lie in chunk 0, whose centre gives
            // (8.5, 64, 8.5).
            assertEquals(new Vec3(8.5, 64, 8.5), boss.m_20182_());
            assertNull(far.hit);
        }
    }

    @Test
    void homingOrbFliesToItsTargetAndResolvesIt() {
        try (TestWorld w = new TestWorld()) {
            w.boss(8.5, 64, 8.5);
            Target zombie = zombie(w, 8.5, 18.5);
            w.tick(40);
            // Launched on tick 2, an orb covers the 10 blocks at 0.55 a tick; the laser first fires on tick 81.
            assertTrue(zombie.resolvedBy(ModDamageTypes.ORB_STRIKE), String.valueOf(zombie.hit));
            // Ten blocks at 0.55 a tick is about 18 ticks of flight, so after a tick-2 launch the
            // hit falls near tick 20, inside 17 to 22.
            assertTrue(zombie.hitAt >= 17 && zombie.hitAt <= 22, "hit at " + zombie.hitAt);
        }
    }

    @Test
    void laserTelegraphsFiresAndRecovers() {
        try (TestWorld w = new TestWorld()) {
            w.boss(8.5, 64, 8.5);
            // 50 blocks out, beyond the orbs' reach before tick 81. The beam ends at the nearest,
            // first; its capsule (radius 5) takes the second but not the third, though the
            // third lies in the beam's inflated box.
            Target first = zombie(w, 8.5, 58.5), inCapsule = zombie(w, 11.5, 61.5), beside = zombie(w, 12.5, 62.5);
            // At tick 80 the telegraph is still showing: the visual exists, but nothing has been
            // hit yet.
            w.tick(80);
            LaserVisualEntity visual = near(w, LaserVisualEntity.class, 80).get(0);
            assertTrue(first.hit == null && inCapsule.hit == null && beside.hit == null, "telegraph lasts 20 ticks");
            w.tick(1);
            // inCapsule is 3 past the beam's end and 3 aside, √18 ≈ 4.24 from the end point, so it
            // falls within radius 5.
            assertTrue(first.resolvedBy(ModDamageTypes.LASER_BEAM) && inCapsule.resolvedBy(ModDamageTypes.LASER_BEAM));
            // beside is 4 past and 4 aside, √32 ≈ 5.66 from the end point, yet within the box's ±5
            // padding.
            assertNull(beside.hit);
            w.tick(1);
            // The beam turns to the nearest live target, and the visual follows it.
            assertTrue(beside.resolvedBy(ModDamageTypes.LASER_BEAM));
            assertEquals(beside.m_20182_(), visual.end());
            w.tick(17);
            // At tick 99, a fresh target is placed 50 blocks the other way; the beam reaches it on
            // tick 100, the last firing tick.
            Target last = zombie(w, 8.5, -41.5);
            w.tick(1);
            assertTrue(last.resolvedBy(ModDamageTypes.LASER_BEAM) && last.hitAt == 100, "fire lasts 20 ticks");
            // Added after firing ends; it must stay unhit through recovery.
            Target late = zombie(w, 8.5, -41.5);
            w.tick(9);
            // Tick 109: the visual is still present; it is removed on tick 110.
            assertFalse(visual.m_213877_());
            w.tick(1);
            assertTrue(visual.m_213877_() && near(w, LaserVisualEntity.class, 80).isEmpty(), "visual lives 50 ticks");
            // Recovery holds the orbs back until tick 111.
            assertTrue(near(w, HomingOrbEntity.class, 1).isEmpty() && late.hit == null);
            w.tick(1);
            // Tick 111: the first post-recovery orb appears within a block of the core.
            assertEquals(1, near(w, HomingOrbEntity.class, 1).size());
        }
    }

    @Test
    void areaWipeResolvesTheSphereAndClearsItsBlocks() {
        try (TestWorld w = new TestWorld()) {
            w.boss(8.5, 64, 8.5);
            // outside sits at offset (29, 29, 0): 29² + 29² = 1682 > 1600, so it lies past the
            // 40-block sphere and must survive.
            BlockPos centre = new BlockPos(8, 64, 8), outside = centre.m_7918_(29, 29, 0);
            int blocks = 0;
            // Fills every block within radius 40 of centre with stone; blocks counts them for the
            // clearing checks.
            for (int x = -40; x <= 40; x++) for (int y = -40; y <= 40; y++) for (int z = -40; z <= 40; z++) {
                if (x * x + y * y + z * z <= 1600) {
                    w.level.m_46597_(centre.m_7918_(x, y, z), Blocks.STONE.m_49966_());
                    blocks++;
                }
            }
            w.level.m_46597_(outside, Blocks.STONE.m_49966_());
            // Stops at tick 1199 so the targets exist just before the wipe lands on tick 1200.
            w.tick(1199);
            // 41 blocks out: inside the 40-block box, outside the sphere.
            Target inside = zombie(w, 28.5, 28.5), corner = zombie(w, 37.5, 37.5);
            w.tick(1);
            // inside is 20 out on both x and z, √800 ≈ 28.3 from the core.
            assertTrue(inside.resolvedBy(ModDamageTypes.AREA_WIPE) && inside.hitAt == 1200);
            // corner would be hit if the wipe tested the box instead of the distance.
            assertNull(corner.hit);
            AreaWipeVisualEntity visual = near(w, AreaWipeVisualEntity.class, 2).get(0);
            w.tick(1);
            // One tick after the wipe, 4000 sphere blocks are gone; the +1 is the outside block.
            assertEquals(blocks + 1 - 4000, w.level.countNonAirBlocks());
            w.tick(19);
            // AGE has reached 20 here, so radius(0) = 40 × 20 / 40 = 20.
            assertEquals(20.0F, visual.radius(0));
            w.tick(20);
            // AGE reaches the 40-tick lifetime, and the visual has removed itself.
            assertTrue(visual.m_213877_() && near(w, AreaWipeVisualEntity.class, 2).isEmpty());
            // At 4000 a tick, blocks / 4000 more ticks on top of those already run are enough to
            // clear the whole sphere.
            w.tick(blocks / 4000);
            assertEquals(1, w.level.countNonAirBlocks());
            assertFalse(w.level.getBlockState(outside).isAir());
        }
    }

    @Test
    void madnessBossesAreTheOnlyTargetsWhileMadnessIsLoaded() {
        // The same scene runs with and without the madness mod; only the zombie's fate by tick 81
        // may differ.
        for (boolean madness : new boolean[] {true, false}) {
            try (TestWorld w = madness ? new TestWorld("madness") : new TestWorld()) {
                // Registered under the madness namespace so it counts as a madness boss; built
                // from Target::new, it records its hits.
                EntityType<Zombie> type = EntityType.Builder.<Zombie>m_20704_(Target::new, MobCategory.MONSTER).m_20699_(1, 2).m_20712_("crazy_boss");
                ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("madness", "crazy_boss"), type);
                w.boss(8.5, 64, 8.5);
                // The zombie stands on the line from the boss to the far crazy boss.
                Target crazy = add(w, (Target) type.m_20615_(w.level), 8.5, 58.5), zombie = zombie(w, 8.5, 14.5);
                // Tick 81 is the laser's first firing tick; the crazy boss, 50 blocks out, is
                // struck on it.
                w.tick(81);
                assertTrue(crazy.resolvedBy(ModDamageTypes.LASER_BEAM) && crazy.hitAt == 81);
                // The zombie, 6 blocks out on the line to the crazy boss, is unhit through tick 81
                // only while madness is loaded.
                assertEquals(madness, zombie.hit == null, "madness " + madness);
                w.tick(1);
                // One tick later the zombie is down in both runs.
                assertTrue(zombie.isDeadOrDying());
            }
        }
    }
}
