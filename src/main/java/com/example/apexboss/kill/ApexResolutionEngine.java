/*
 * Drives a multi-tick forced death of a living target. begin handles bosses, ward exemption, a
 * position lock and a chain of compat resolvers, then deals the opening damage and queues the
 * target in PENDING. tick, called once per server tick, advances each queued target through a
 * phase machine keyed by game time until it is gone or retries run out. ACTIVE_RESOLUTIONS holds
 * per-entity lock windows that holdPlayer enforces and isResolutionActive reports; both maps are
 * keyed by entity UUID and cleared by reset.
 */
package com.example.apexboss.kill;

import com.example.apexboss.compat.ExternalControllerResolutionAdapter;
import com.example.apexboss.compat.ForlaismResolutionAdapter;
import com.example.apexboss.compat.MetapotentFlashfurResolutionAdapter;
import com.example.apexboss.compat.NoSugarResolutionAdapter;
import com.example.apexboss.compat.TrialMonolithResolutionAdapter;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.mixin.EntityInLevelCallbackAccessor;
import com.example.apexboss.mixin.EntityRemovalStateAccessor;
import com.example.apexboss.mixin.LivingEntityHealthAccessor;
import com.example.apexboss.mixin.SynchedDataAccessor;
import com.example.apexboss.mixin.SynchedDataItemAccessor;
import com.example.apexboss.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public final class ApexResolutionEngine {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int MAX_REMOVAL_ATTEMPTS = 3;
    private static final int PLAYER_DEATH_RETRIES = 20;
    /**
     * Target UUID to its next scheduled step; one entry per target, so a second begin on a queued
     * non-player does not restart its chain.
     */
    private static final Map<UUID, PendingResolution> PENDING = new HashMap<>();
    /**
     * Entity UUID to a lock window; a later activate on the same entity replaces the earlier
     * window.
     */
    private static final Map<UUID, ActiveResolution> ACTIVE_RESOLUTIONS = new HashMap<>();

    private ApexResolutionEngine() {
    }

    /**
     * Boss targets only take the opening damage, and players carrying a ward are left untouched
     * with no lock set.
     */
    public static void begin(@Nonnull final ServerLevel level, @Nonnull final LivingEntity target, @Nonnull final DamageSource source, final float openingDamage) {
        if (target instanceof ApexBossEntity) {
            target.m_6469_(source, openingDamage);
            return;
        }
        if (target instanceof Player player && carriesResolutionWard(player)) {
            return;
        }

        // Activate position lock before the external resolvers run.
        activate(level, target);

        // 1. Try ExternalControllerResolutionAdapter
        if (ExternalControllerResolutionAdapter.tryResolve(target)) {
            return;
        }

        // 2. Try MetapotentFlashfurResolutionAdapter
        if (MetapotentFlashfurResolutionAdapter.tryResolve(target)) {
            return;
        }

        // 3. Forlaism prepare
        ForlaismResolutionAdapter.prepare(target);

        // 4. Try NoSugar direct kill
        final boolean nativeNoSugarResolution = NoSugarResolutionAdapter.tryResolve(target, source);

        // A successful NoSugar kill ends the work only for non-players; players still go on to the
        // damage and forced death below.
        if (!(target instanceof Player) && nativeNoSugarResolution) {
            return;
        }

        // 5. Deliver the opening damage for all remaining cases
        target.m_6469_(source, openingDamage);
        // The damage or a resolver may already have taken the target out of the level, in which
        // case nothing is queued; its lock stays until it expires.
        if (!isRegistered(level, target.m_20148_())) {
            return; // no longer present in the level
        }

        if (target instanceof Player) {
            // Player: force death now and queue repeated confirmation with PLAYER_DEATH_CONFIRM phase.
            forceHealthZero(target);
            target.m_6667_(source);
            // The first confirmation runs on the next tick, with the retry counter at 0.
            PENDING.put(target.m_20148_(), new PendingResolution(level.m_46472_(), source, Phase.PLAYER_DEATH_CONFIRM, level.m_46467_() + 1, 0));
            return;
        }

        // Non-player: Forlaism already called in step 3
        TrialMonolithResolutionAdapter.prepare(target);
        // Starts the non-player chain on the next tick; with the delays below, a target begun at
        // tick t that never leaves goes HEALTH_ZERO at t+1, REMOVAL_REQUEST at t+3, REMOVAL_VERIFY
        // at t+5, t+7 and t+9, and is detached at t+11.
        PENDING.putIfAbsent(target.m_20148_(), new PendingResolution(level.m_46472_(), source, Phase.HEALTH_ZERO, level.m_46467_() + 1L, 0));
    }

    public static void tick(@Nonnull final MinecraftServer server) {
        // Locks are dropped once their dimension is gone or their last tick has passed; until
        // itself is still inside the window.
        ACTIVE_RESOLUTIONS.entrySet().removeIf(entry -> {
            final ServerLevel level = server.m_129880_(entry.getValue().dimension());
            return level == null || entry.getValue().until() < level.m_46467_();
        });
        final var iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            final var entry = iterator.next();
            final var targetUuid = entry.getKey();
            final var pending = entry.getValue();
            final var level = server.m_129880_(pending.dimension());
            // Any target no longer found in its level leaves the queue here, which is how a
            // successful removal ends its chain.
            if (level == null || !isRegistered(level, targetUuid)) {
                iterator.remove();
                continue;
            }
            // Not yet due; entries are rechecked every tick until game time reaches runAt.
            if (level.m_46467_() < pending.runAt()) {
                continue;
            }

            final var target = level.m_8791_(targetUuid);
            // Non-living entities and bosses are never forced down, so their entries are dropped.
            if (!(target instanceof LivingEntity living) || (target instanceof ApexBossEntity)) {
                iterator.remove();
                continue;
            }

            switch (pending.phase()) {
                case PLAYER_DEATH_CONFIRM -> {
                    // Force the death again on each retry.
                    forceHealthZero(living);
                    living.m_6667_(pending.source());
                    // The counter starts at 0, so the entry runs 20 times, at t+1 through t+20,
                    // inside a lock window that lasts to t+22.
                    if (pending.removalAttempts() + 1 >= PLAYER_DEATH_RETRIES) {
                        // Exhausted retries — give up
                        iterator.remove();
                    } else {
                        entry.setValue(pending.retryPlayer(level.m_46467_() + 1));
                    }
                }

                case HEALTH_ZERO -> {
                    forceHealthZero(living);
                    living.m_6667_(pending.source());

                    // Only non-players move on to removal; a player entry here ends after the
                    // forced death.
                    if (living instanceof Player) {
                        iterator.remove();
                    } else {
                        entry.setValue(pending.advance(Phase.REMOVAL_REQUEST, level.m_46467_() + 2));
                    }
                }

                case REMOVAL_REQUEST -> {
                    // Requests a normal removal; if it works, the registration check above drops
                    // the entry on the next due tick.
                    target.m_142467_(Entity.RemovalReason.KILLED);
                    entry.setValue(pending.advance(Phase.REMOVAL_VERIFY, level.m_46467_() + 2));
                }

                case REMOVAL_VERIFY -> {
                    // After three verify passes that still find the target, it is detached
                    // directly instead of through the normal removal call.
                    if (pending.removalAttempts() >= MAX_REMOVAL_ATTEMPTS) {
                        detachFromWorld(target);
                        iterator.remove();
                        continue;
                    }
                    forceHealthZero(living);
                    living.m_6667_(pending.source());
                    target.m_142467_(Entity.RemovalReason.KILLED);
                    entry.setValue(pending.retry(level.m_46467_() + 2));
                }
            }
        }
    }

    public static void reset() {
        PENDING.clear();
        ACTIVE_RESOLUTIONS.clear();
    }

    /**
     * True only while the entity is in the lock's dimension and game time has not passed until.
     */
    public static boolean isResolutionActive(@Nonnull final Entity entity) {
        final ActiveResolution resolution = ACTIVE_RESOLUTIONS.get(entity.m_20148_());
        return resolution != null
            && resolution.dimension().equals(entity.m_9236_().m_46472_())
            && resolution.until() >= entity.m_9236_().m_46467_();
    }

    /**
     * Freezes a player in place during death resolution. Called every server tick.
     * Zeros out velocity and snaps the position to the locked origin while
     * keeping the player's current rotation.
     */
    public static boolean holdPlayer(@Nonnull final ServerPlayer player) {
        // Returns false and leaves the player alone when there is no lock, the player changed
        // dimension or the window has ended.
        final ActiveResolution resolution = ACTIVE_RESOLUTIONS.get(player.m_20148_());
        if (resolution == null
            || !resolution.dimension().equals(player.m_9236_().m_46472_())
            || resolution.until() < player.m_9236_().m_46467_()) {
            return false;
        }
        player.m_20256_(Vec3.f_82478_);
        // Teleports through the player's connection so the client is moved back to the origin as
        // well, while yaw and pitch stay as they are.
        player.f_8906_.m_9774_(resolution.origin().f_82479_, resolution.origin().f_82480_, resolution.origin().f_82481_, player.m_146908_(), player.m_146909_());
        return true;
    }

    private static void activate(@Nonnull final ServerLevel level, @Nonnull final Entity target) {
        // The window lasts 22 ticks past the current game time, two beyond the 20 player death
        // retries, and the origin is the target's position when begin ran.
        ACTIVE_RESOLUTIONS.put(target.m_20148_(), new ActiveResolution(level.m_46472_(), level.m_46467_() + PLAYER_DEATH_RETRIES + 2L, target.m_20182_()));
    }

    private static boolean carriesResolutionWard(@Nonnull final Player player) {
        // Checks the main inventory list and the offhand slot.
        return player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(ModItems.RESOLUTION_WARD.get()))
            || player.m_21206_().m_150930_(ModItems.RESOLUTION_WARD.get());
    }

    private static boolean isRegistered(@Nonnull final ServerLevel level, @Nonnull final UUID entityId) {
        return level.m_8791_(entityId) != null;
    }

    private static void detachFromWorld(@Nonnull final Entity entity) {
        final Entity.RemovalReason reason = Entity.RemovalReason.KILLED;
        ((EntityRemovalStateAccessor) entity).apexboss$setRemovalReason(reason);
        final EntityInLevelCallback callback = ((EntityInLevelCallbackAccessor) entity).apexboss$getLevelCallback();
        callback.m_142472_(reason);
        entity.invalidateCaps();
        LOGGER.debug("[ApexBoss] final world detachment completed for {}", entity.m_6095_());
    }

    private static void forceHealthZero(@Nonnull final LivingEntity living) {
        // Writes 0 straight into the synced health entry instead of calling the health setter, so
        // any override of that setter is bypassed; the item and the container are marked dirty so
        // the new value is sent to clients.
        final var healthId = LivingEntityHealthAccessor.apexboss$getHealthDataId();
        final var entityData = living.m_20088_();
        @SuppressWarnings("unchecked")
        final var item = (SynchedEntityData.DataItem<Float>) ((SynchedDataAccessor) entityData).apexboss$getItemsById().get(healthId.m_135015_());
        if (item == null) {
            // Fallback when the health id has no entry in the table: the ordinary health setter.
            living.m_21153_(0.0F);
            return;
        }
        final var access = (SynchedDataItemAccessor<Float>) item;
        access.apexboss$setValue(0.0F);
        access.apexboss$setItemDirty(true);
        ((SynchedDataAccessor) entityData).apexboss$setDirty(true);
    }

    /**
     * PLAYER_DEATH_CONFIRM serves players only; the other three form the non-player chain in
     * declaration order.
     */
    private enum Phase {
        PLAYER_DEATH_CONFIRM,
        HEALTH_ZERO,
        REMOVAL_REQUEST,
        REMOVAL_VERIFY
    }

    /**
     * Immutable step record; removalAttempts counts player death retries or removal verify passes,
     * depending on the phase.
     */
    private record PendingResolution(
        ResourceKey<Level> dimension,
        DamageSource source,
        Phase phase,
        long runAt,
        int removalAttempts
    ) {
        /**
         * Carries the attempt count over unchanged, so the non-player chain reaches REMOVAL_VERIFY
         * with it still at 0.
         */
        private PendingResolution advance(final Phase nextPhase, final long nextRunAt) {
            return new PendingResolution(this.dimension, this.source, nextPhase, nextRunAt, this.removalAttempts);
        }

        private PendingResolution retry(final long nextRunAt) {
            return new PendingResolution(this.dimension, this.source, Phase.REMOVAL_VERIFY, nextRunAt, this.removalAttempts + 1);
        }

        private PendingResolution retryPlayer(final long nextRunAt) {
            return new PendingResolution(this.dimension, this.source, Phase.PLAYER_DEATH_CONFIRM, nextRunAt, this.removalAttempts + 1);
        }
    }

    /**
     * origin is where holdPlayer pins the player; until is the last game tick the lock applies.
     */
    private record ActiveResolution(ResourceKey<Level> dimension, long until, Vec3 origin) {
    }
}
