/*
 * Keeps one boss and its guardian network alive per dimension. pulse throttles calls per level key
 * through LAST_RUN, then check reads the persisted boss UUID and center and skips defeated or
 * unset contracts. It rebuilds the guardians first, then looks for the registered boss and any
 * functional bosses near the center. When none answers, MISSES counts the miss; once
 * MISSES_REQUIRED is reached, every found boss is retired and a replacement is spawned and
 * registered. Otherwise one boss is kept, re-registered if its UUID differs and repaired, and
 * every other found boss is retired; the two static maps are shared by all levels, which is why
 * reset clears both.
 */
package com.example.apexboss.boss;

import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;
import com.example.apexboss.registry.ModEntities;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

/**
 * 보스 생존 관측자.
 *
 * <p>보스를 찾지 못하거나 전투 상태가 망가진 경우 검사한 서버 틱에 바로 복구한다.</p>
 */
public final class BossWatchdog {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * With a value of 1, check runs on every call whose tick differs from the stored one: with
     * last=100, now=100 gives 0 < 1 and skips, while now=101 runs.
     */
    public static final int CHECK_INTERVAL_TICKS = 1;
    /**
     * One miss is enough, because merge returns 1 on the first miss and 1 < 1 is false, so
     * replacement happens on that same check.
     */
    private static final int MISSES_REQUIRED = 1;
    /**
     * Radius in blocks used to build the search box around the center, for both bosses and
     * guardians.
     */
    private static final double SEARCH_RADIUS = 96.0;
    private static final boolean ENFORCE_SINGLETON = true;

    /**
     * Tick of the last check for each dimension key.
     */
    private static final Map<ResourceKey<Level>, Long> LAST_RUN = new HashMap<>();
    /**
     * Consecutive misses per dimension key; the entry is removed whenever a boss is found, the
     * contract is inactive, or a replacement is about to spawn.
     */
    private static final Map<ResourceKey<Level>, Integer> MISSES = new HashMap<>();

    private BossWatchdog() {}

    /**
     * After clearing, the next pulse on any level runs check at once and counts misses from zero.
     */
    public static void reset() {
        LAST_RUN.clear();
        MISSES.clear();
    }

    /**
     * A tick earlier than the stored one (now < last) also runs check, so a clock that goes
     * backwards does not suppress it.
     */
    public static void pulse(ServerLevel level) {
        ResourceKey<Level> key = level.m_46472_();
        long now = level.m_46467_();
        Long last = LAST_RUN.get(key);
        if (last != null && now >= last && (now - last) < CHECK_INTERVAL_TICKS) return;
        LAST_RUN.put(key, now);
        check(level, now);
    }

    /**
     * Order matters: guardians are ensured before the boss search, and a boss found by the
     * registered UUID wins over the first functional boss in the area.
     */
    private static void check(ServerLevel level, long now) {
        ResourceKey<Level> key = level.m_46472_();
        BossPersistentData data = BossPersistentData.get(level);
        UUID expected = data.getBossUUID();
        BlockPos center = data.getChunkCenter();

        // 패배한 계약, UUID 없음, 중심 미설정은 “복구 대상”이 아니다.
        if (data.isDefeated() || expected == null || center == null) {
            MISSES.remove(key);
            return;
        }
        // When the center fails this level check, the miss count is dropped and nothing is
        // repaired or spawned.
        if (!level.m_143340_(center)) {
            MISSES.remove(key);
            return;
        }

        // 가디언은 보스보다 먼저 유지한다.
        ensureGuardianNetwork(level, data, center);

        // Candidates exclude retired and truly defeated bosses; functional keeps only those whose
        // isFunctional holds at this tick.
        AABB area = new AABB(center).m_82400_(SEARCH_RADIUS);
        List<ApexBossEntity> apex = new ArrayList<>(level.m_6443_(ApexBossEntity.class,
                area, b -> !b.isRetired() && !b.isTrueDefeated()));
        List<ApexBossEntity> functional = new ArrayList<>();
        for (ApexBossEntity boss : apex) if (boss.isFunctional(now)) functional.add(boss);

        ApexBossEntity registered = null;
        // The registered UUID may resolve to a boss outside the search box; it counts only if it
        // passes the same retired, defeated and functional filters.
        Entity byUuid = level.m_8791_(expected);
        if (byUuid instanceof ApexBossEntity boss
                && !boss.isRetired() && !boss.isTrueDefeated() && boss.isFunctional(now)) {
            registered = boss;
        }

        if (registered == null && functional.isEmpty()) {
            // merge starts the count at 1 and adds 1 for each further consecutive miss.
            int misses = MISSES.merge(key, 1, Integer::sum);
            if (misses < MISSES_REQUIRED) return;
            MISSES.remove(key);

            // Non-functional bosses in the area are retired before spawning, so the retired filter
            // keeps them out of later candidate lists.
            for (ApexBossEntity b : apex) b.retire();
            spawnReplacement(level, data, center, now);
            return;
        }

        MISSES.remove(key);
        // Example: registered is null and functional is [A, B]; A is kept and its UUID registered,
        // while B and any non-functional bosses in apex are retired.
        ApexBossEntity keep = registered != null ? registered : functional.get(0);
        if (!keep.m_20148_().equals(expected)) data.registerBoss(keep.m_20148_(), center);
        if (keep.hasBrokenCombatState()) {
            keep.repairCombatState();
        }
        // A counterstrike is launched only when restoreIntegrity returns true.
        if (keep.restoreIntegrity(center, now)) keep.launchRecoveryCounterstrike();
        for (ApexBossEntity b : apex) if (b != keep) b.retire();
    }

    /**
     * The boss is placed at the middle of the center block (x and z plus 0.5) with its tick and
     * ward stamped with now. Its UUID is registered only when the level accepts it; on refusal
     * only an error is logged and the stored UUID is left unchanged.
     */
    private static void spawnReplacement(ServerLevel level, BossPersistentData data,
            BlockPos center, long now) {
        ApexBossEntity boss = new ApexBossEntity(ModEntities.APEX_BOSS.get(), level);
        boss.m_7678_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, 0f, 0f);
        boss.markTickedNow(now);
        boss.armResurrectionWard(now);
        if (level.m_7967_(boss)) {
            data.registerBoss(boss.m_20148_(), center);
            boss.launchRecoveryCounterstrike();
            LOGGER.warn("[ApexBoss] boss missing/unresponsive in {} -> replaced (new uuid {})",
                    level.m_46472_().m_135782_(), boss.m_20148_());
        } else {
            LOGGER.error("[ApexBoss] failed to add replacement boss in {}", level.m_46472_().m_135782_());
        }
    }

    /**
     * Each slot from 0 up to GUARDIAN_COUNT is handled in turn. A stored UUID that resolves to a
     * guardian is re-anchored to the center and slot. Otherwise a guardian from the area whose
     * network slot is below 0 is adopted, and only when none is left is a new one spawned.
     */
    public static void ensureGuardianNetwork(ServerLevel level, BossPersistentData data, BlockPos center) {
        List<BossGuardianEntity> free = new ArrayList<>(level.m_45976_(
                BossGuardianEntity.class, new AABB(center).m_82400_(SEARCH_RADIUS)));
        for (int i = 0; i < BossPersistentData.GUARDIAN_COUNT; i++) {
            UUID uuid = data.getGuardianUUID(i);
            Entity entity = uuid == null ? null : level.m_8791_(uuid);
            if (!(entity instanceof BossGuardianEntity guardian)) {
                BossGuardianEntity adopt = null;
                for (BossGuardianEntity g : free)
                    if (g.getNetworkSlot() < 0) { adopt = g; break; }
                if (adopt != null) {
                    adopt.restoreIntegrity(center, i);
                    data.registerGuardian(i, adopt.m_20148_());
                    // Dropping the adopted guardian from free keeps it from being adopted again
                    // for a later slot in the same pass.
                    free.remove(adopt);
                } else {
                    spawnGuardian(level, data, center, i);
                }
            } else {
                guardian.restoreIntegrity(center, i);
            }
        }
    }

    private static void spawnGuardian(ServerLevel level, BossPersistentData data,
            BlockPos center, int slot) {
        // Slots 0 to 3 take the four neighbouring chunks and slot 4 the center chunk, so slot must
        // be between 0 and 4 for this table.
        int[][] offsets = new int[][]{{1,0},{-1,0},{0,1},{0,-1},{0,0}};
        ChunkPos chunk = new ChunkPos(new ChunkPos(center).f_45578_ + offsets[slot][0],
                new ChunkPos(center).f_45579_ + offsets[slot][1]);
        BossGuardianEntity guardian = new BossGuardianEntity(ModEntities.BOSS_GUARDIAN.get(), level);
        // Slot 4 floats 32 blocks above the center height; the others sit at the center height.
        double y = slot == 4 ? center.m_123342_() + 32.0 : center.m_123342_();
        // x and z come from the chosen chunk, shifted by 0.5 to the middle of a block.
        guardian.m_7678_(chunk.m_151390_() + 0.5, y, chunk.m_151393_() + 0.5, 0f, 0f);
        guardian.setNetworkSlot(slot);
        if (level.m_7967_(guardian)) data.registerGuardian(slot, guardian.m_20148_());
        else {
            // Clearing the slot leaves it without a UUID, so the next pass tries again to adopt or
            // spawn a guardian there.
            data.clearGuardian(slot);
            LOGGER.error("[ApexBoss] failed to add guardian slot {} in {}", slot, level.m_46472_().m_135782_());
        }
    }
}
