/*
 * Runs a staged strike cycle against living entities that MadnessBossTargeting prefers, but only
 * while a live, not truly defeated ApexBossEntity exists in some level. Every SCAN_INTERVAL ticks
 * it records such targets in WorldAssaultData and prunes stale records. On each tick it walks the
 * records and fires at most MAX_STRIKES_PER_TICK stages that are due. Stage 0 applies two effects
 * and spawns an area-wipe visual, then schedules stage 1 after TELEGRAPH_TICKS. The later stages
 * start a resolution with the maximum float amount and move the stage on modulo 3 after
 * STRIKE_INTERVAL.
 */
package com.example.apexboss.boss;

import com.example.apexboss.compat.MadnessBossTargeting;
import com.example.apexboss.data.WorldAssaultData;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.AreaWipeVisualEntity;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;
import com.example.apexboss.registry.ModEntities;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A visual warning is followed by an authoritative global sentence. */
public final class WorldAssaultDirector {
    private static final int SCAN_INTERVAL = 40;
    /**
     * Due records past the cap are not rescheduled, so they stay due and are tried again on the
     * next tick.
     */
    private static final int MAX_STRIKES_PER_TICK = 2;
    /**
     * Passed to prune as now minus this value, 12,000 ticks, on each scan.
     */
    private static final long STALE_TARGET_TICKS = 12_000L;
    private static final long TELEGRAPH_TICKS = 40L;
    private static final long STRIKE_INTERVAL = 200L; // 10 seconds

    private WorldAssaultDirector() {}

    /**
     * The clock comes from the reference level, so all dimensions share one schedule; a scan runs
     * when that tick is a multiple of 40.
     */
    public static void tick(MinecraftServer server) {
        ServerLevel referenceLevel = server.m_129783_();
        long now = referenceLevel.m_46467_();
        // This walks every entity in every level on each tick until it finds a qualifying boss.
        if (!hasActiveApex(server)) return;

        WorldAssaultData data = WorldAssaultData.get(server);
        if (now % SCAN_INTERVAL == 0L) {
            discoverTargets(server, data, now);
            data.prune(now - STALE_TARGET_TICKS);
        }

        int executions = 0;
        for (WorldAssaultData.TargetRecord record : data.targets()) {
            // Records that are skipped here keep their old due tick and come up again on the next
            // tick.
            if (executions >= MAX_STRIKES_PER_TICK || record.dueTick() > now) continue;
            ServerLevel level = level(server, record.dimension());
            if (level == null) continue;
            Entity resolved = level.m_8791_(record.id());
            // A record whose target is missing, dead or no longer preferred is skipped without
            // counting toward the cap.
            if (!(resolved instanceof LivingEntity target) || !target.m_6084_()
                    || !MadnessBossTargeting.isPreferred(target)) continue;
            executeStage(data, record, level, target, now);
            executions++;
        }
    }

    private static void discoverTargets(MinecraftServer server, WorldAssaultData data, long now) {
        for (ServerLevel level : server.m_129785_()) {
            ResourceLocation dimension = level.m_46472_().m_135782_();
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof LivingEntity living) || !MadnessBossTargeting.isPreferred(living)) continue;
                data.observe(living.m_20148_(), dimension.toString(), living.m_20185_(), living.m_20186_(),
                        living.m_20189_(), now);
            }
        }
    }

    private static void executeStage(WorldAssaultData data, WorldAssaultData.TargetRecord record,
                                     ServerLevel level, LivingEntity target, long now) {
        if (record.stage() == 0) {
            // Both effects last TELEGRAPH_TICKS, so they run out at the tick the first strike is
            // due.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, (int) TELEGRAPH_TICKS, 0, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) TELEGRAPH_TICKS, 4, false, true, true));
            AreaWipeVisualEntity visual = new AreaWipeVisualEntity(ModEntities.AREA_WIPE_VISUAL.get(), level);
            // The visual is placed at half the target's height above its feet.
            visual.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
            level.m_7967_(visual);
            data.reschedule(record, 1, now + TELEGRAPH_TICKS);
            return;
        }

        // Stages cycle 0, 1, 2, 0: stage 1 uses LASER_BEAM and stage 2 AREA_WIPE, and (2 + 1) % 3
        // returns to the telegraph. For example, a record at stage 1 due at tick 1000 fires the
        // laser and is rescheduled to stage 2 at tick 1200.
        ResourceKey<DamageType> damage = record.stage() % 2 == 0
                ? ModDamageTypes.AREA_WIPE : ModDamageTypes.LASER_BEAM;
        DamageSource source = ModDamageTypes.of(level, damage, target);
        ApexResolutionEngine.begin(level, target, source, Float.MAX_VALUE);
        data.reschedule(record, (record.stage() + 1) % 3, now + STRIKE_INTERVAL);
    }

    private static boolean hasActiveApex(MinecraftServer server) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ApexBossEntity boss && boss.m_6084_() && !boss.isTrueDefeated()) return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the stored string yields no id; otherwise it returns the server's level
     * for that key, and tick skips the record if that is null as well.
     */
    private static ServerLevel level(MinecraftServer server, String dimension) {
        ResourceLocation id = ResourceLocation.m_135820_(dimension);
        if (id == null) return null;
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
        return server.m_129880_(key);
    }
}
