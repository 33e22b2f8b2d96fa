/*
 * Checks the cross-dimension assault kept in the server-wide WorldAssaultData. Only while a boss
 * lives are madness:crazy_boss mobs in other dimensions recorded, warned at their due tick and
 * then struck, with two strikes a tick. Records for dimensions the server lacks are skipped, and
 * records unseen for more than 12000 ticks are dropped. The tests also round-trip that data and
 * BossPersistentData through NBT.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.data.WorldAssaultData;
import com.example.apexboss.data.WorldAssaultData.TargetRecord;
import com.example.apexboss.entity.AreaWipeVisualEntity;
import com.example.apexboss.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class WorldAssaultTest {
    private static final String NETHER = "minecraft:the_nether";
    private static final List<LivingHurtEvent> HITS = new ArrayList<>();

    static {
        // The listener is added once for the class, so HITS gathers hurt events from every test,
        // and each test that counts hits clears it first.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, HITS::add);
    }

    /** Madness:crazy_boss mobs in the nether, far from the boss's own attacks. */
    private static List<Zombie> madnessBosses(TestWorld world, int count) {
        // Builds a Zombie-made type under the id madness:crazy_boss and places every mob at 3, 70,
        // 5 in the nether, the coordinates the records later report.
        EntityType<Zombie> type = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(1, 2).m_20712_("crazy_boss");
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("madness", "crazy_boss"), type);
        ServerLevel nether = world.server.m_129880_(Level.NETHER);
        List<Zombie> mobs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Zombie mob = type.m_20615_(nether);
            mob.m_6034_(3, 70, 5);
            nether.m_7967_(mob);
            mobs.add(mob);
        }
        return mobs;
    }

    private static TargetRecord record(WorldAssaultData data, UUID id) {
        return data.targets().stream().filter(r -> r.id().equals(id)).findFirst().orElseThrow();
    }

    private static long hits(Zombie mob) {
        return HITS.stream().filter(e -> e.getEntity() == mob).count();
    }

    @Test
    void madnessBossesInOtherDimensionsAreWarnedThenStruckWhileABossLives() {
        HITS.clear();
        try (TestWorld world = new TestWorld("madness")) {
            Zombie target = madnessBosses(world, 1).get(0);
            UUID id = target.m_20148_();
            WorldAssaultData data = WorldAssaultData.get(world.server);
            world.tick(80);
            assertTrue(data.targets().isEmpty(), "no live boss: nothing is scanned");
            world.boss(0.5, 64, 0.5);
            world.tick(40); // t=120: found, due 40 later
            // Traced fields: the nether at 3, 70, 5, stage 0, due at 160 (40 after the sighting at
            // 120), and 120 as the time seen.
            assertEquals(new TargetRecord(id, NETHER, 3, 70, 5, 0, 160, 120), record(data, id));
            world.tick(39);
            assertFalse(target.hasEffect(MobEffects.f_19619_));
            world.tick(1); // t=160: stage 0 warns
            assertEquals(40, target.getEffect(MobEffects.f_19619_).getDuration());
            assertEquals(4, target.getEffect(MobEffects.f_19597_).getAmplifier());
            assertEquals(40, target.getEffect(MobEffects.f_19597_).getDuration());
            // The area-wipe visual stands at y 71, one above the 70 the mob was placed at.
            var visual = target.m_9236_().m_45976_(AreaWipeVisualEntity.class, target.m_20191_()).get(0);
            assertEquals(71.0, visual.m_20186_(), 1e-9);
            assertEquals(0, hits(target));
            world.tick(40); // t=200: stage 1, the laser resolves it
            assertTrue(visual.m_213877_());
            assertTrue(target.isDeadOrDying());
            assertTrue(HITS.get(0).getSource().m_276093_(ModDamageTypes.LASER_BEAM));
            // After the laser the record moves to stage 2, due 200 ticks later at 400, with 200 as
            // the time seen.
            assertEquals(new TargetRecord(id, NETHER, 3, 70, 5, 2, 400, 200), record(data, id));
        }
    }

    @Test
    void twoStrikesPerTickUnknownDimensionsSkippedStaleRecordsDropped() {
        HITS.clear();
        try (TestWorld world = new TestWorld("madness")) {
            world.boss(0.5, 64, 0.5);
            world.tick(1);
            WorldAssaultData data = WorldAssaultData.get(world.server);
            List<Zombie> mobs = madnessBosses(world, 5);
            // The first two records name no dimension the server has; the rest are due area wipes.
            List<String> dimensions = List.of("Not A Dimension", "minecraft:the_end", NETHER, NETHER, NETHER);
            List<UUID> ids = mobs.stream().map(Zombie::m_20148_).toList();
            for (UUID id : ids) {
                // Each record is observed at 0, 0, 0 at time 0 and then rescheduled with 2 and 2.
                // The strikes that follow show this makes it due as an area wipe at tick 2.
                data.observe(id, dimensions.get(ids.indexOf(id)), 0, 0, 0, 0);
                data.reschedule(record(data, id), 2, 2);
            }
            world.tick(1);
            // At tick 2, records 0 and 1 are skipped for their dimensions, records 2 and 3 take
            // the tick's two strikes, and record 4 waits for the next tick.
            assertEquals(List.of(0L, 0L, 1L, 1L, 0L), mobs.stream().map(WorldAssaultTest::hits).toList());
            assertTrue(HITS.get(0).getSource().m_276093_(ModDamageTypes.AREA_WIPE));
            // After its wipe, record 2 returns to stage 0, due at 202, which is 200 ticks on.
            assertEquals(new TargetRecord(ids.get(2), NETHER, 0, 0, 0, 0, 202, 0), record(data, ids.get(2)));
            world.tick(1);
            assertEquals(1, hits(mobs.get(4)));
            // A record for an unknown dimension keeps its stage of 2 rather than advancing.
            assertEquals(2, record(data, ids.get(0)).stage());

            mobs.forEach(Zombie::m_146870_);
            // The mobs are gone, so no scan refreshes them and every record keeps 0 as its time
            // seen.
            world.level.setGameTime(11_999);
            world.tick(1); // a scan at 12000 keeps what was seen exactly 12000 ticks before
            assertEquals(5, data.targets().size());
            // At 12040 the records are 12040 ticks old, past the 12000 limit, so the scan drops
            // them all.
            world.level.setGameTime(12_039);
            world.tick(1);
            assertTrue(data.targets().isEmpty());
        }
    }

    @Test
    void assaultDataSavesLoadsAndDropsIncompleteEntries() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        try (TestWorld world = new TestWorld()) {
            WorldAssaultData data = WorldAssaultData.get(world.server);
            data.observe(a, NETHER, 1.5, 2, 3, 100);
            data.observe(b, "madness:somewhere", 4, 5, 6.25, 110);
            // Saving and then dropping the cached copy makes the next get build a new object from
            // the saved form. That object must hold the same records in the same order.
            world.level.m_8895_().save();
            world.level.m_8895_().dropCache();
            WorldAssaultData reloaded = WorldAssaultData.get(world.server);
            assertNotSame(data, reloaded);
            assertEquals(List.copyOf(data.targets()), List.copyOf(reloaded.targets()));
        }
        // Of the three hand-built entries only bare, which has both Id and Dimension, loads. Its
        // missing coordinates, stage and times come back as 0.
        ListTag list = new ListTag();
        CompoundTag bare = new CompoundTag(), noId = new CompoundTag(), noDimension = new CompoundTag(), tag = new CompoundTag();
        bare.m_128362_("Id", a);
        bare.m_128359_("Dimension", NETHER);
        noId.m_128359_("Dimension", NETHER);
        noDimension.m_128362_("Id", b);
        List.of(noId, bare, noDimension).forEach(list::add);
        tag.m_128365_("Targets", list);
        assertEquals(List.of(new TargetRecord(a, NETHER, 0, 0, 0, 0, 0, 0)),
                List.copyOf(WorldAssaultData.load(tag).targets()));
    }

    @Test
    void bossDataOmitsAndRestoresMissingKeysAndIgnoresBadSlots() {
        // A fresh object's saved tag has its ChunkCenter replaced by a two-int array, which load
        // must read as no centre.
        CompoundTag empty = new BossPersistentData().m_7176_(new CompoundTag());
        empty.m_128385_("ChunkCenter", new int[]{1, 2});
        BossPersistentData blank = BossPersistentData.load(empty);
        assertNull(blank.getBossUUID());
        assertNull(blank.getChunkCenter());
        assertEquals("", blank.getCombatLedger());

        UUID boss = UUID.randomUUID(), guardian = UUID.randomUUID();
        BossPersistentData data = new BossPersistentData();
        // Slots 5 and -1 are ignored, so no guardian counts as spawned yet; slot 4 is accepted
        // below.
        data.registerGuardian(5, guardian);
        data.registerGuardian(-1, guardian);
        assertFalse(data.areGuardiansSpawned());
        data.registerBoss(boss, new BlockPos(8, 64, -8));
        data.registerGuardian(4, guardian);
        data.setCombatLedger("120");
        data.markDefeated(boss);
        // Boss, centre, slot 4, ledger and the defeated flag all survive a save and load.
        BossPersistentData back = BossPersistentData.load(data.m_7176_(new CompoundTag()));
        assertEquals(boss, back.getBossUUID());
        assertEquals(new BlockPos(8, 64, -8), back.getChunkCenter());
        assertEquals(guardian, back.getGuardianUUID(4));
        assertEquals("120", back.getCombatLedger());
        assertTrue(back.isDefeated() && back.areGuardiansSpawned());
    }
}
