/*
 * Tracks each player's slash chain on an ApexBossEntity in a static map keyed by player UUID.
 * recordSlash validates the slash, counts consecutive strikes on the same boss in the same
 * dimension within COMBO_WINDOW_TICKS of the previous one, and shows strike effects. On the sixth
 * strike it tries the blade's finisher and spends a charge only when the boss accepts it.
 * tick(server) drops chains that have gone stale or invalid; interrupt and reset clear one entry
 * or all of them.
 */
package com.example.apexboss.entity;

import com.example.apexboss.item.TerminalProcessorBladeItem;
import com.example.apexboss.registry.ModItems;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TerminalProcessorComboController {
    private static final int STRIKE_COUNT = 6;
    /**
     * Measured from the previous strike, not from the chain's start, so a chain can last as long
     * as each gap stays within 30 ticks.
     */
    private static final long COMBO_WINDOW_TICKS = 30L;
    /**
     * Compared with squared distance, so no square root is taken: 196 means 14 blocks.
     */
    private static final double MAX_DISTANCE_SQR = 14.0D * 14.0D;
    /**
     * Minimum dot of unit horizontal vectors; 0.35 allows the boss up to about 69.5 degrees off
     * the look direction.
     */
    private static final double MINIMUM_FACING_DOT = 0.35D;
    private static final Map<UUID, Sequence> ACTIVE = new HashMap<>();

    private TerminalProcessorComboController() {}

    public static void recordSlash(ServerPlayer player, ApexBossEntity target) {
        // Any failed condition wipes the player's chain instead of just skipping this slash.
        if (target.isTrueDefeated() || target.isRetired() || target.isResurrectionWardActive() || !isHoldingRequiredWeapon(player) || !canReach(player, target)) {
            ACTIVE.remove(player.m_20148_());
            return;
        }

        long now = player.m_9236_().m_46467_();
        Sequence previous = ACTIVE.get(player.m_20148_());
        // Example: previous count 3 at tick 100. A strike at tick 125 gives 4; one at tick 131
        // (gap 31) or on a different boss restarts at 1.
        int count = previous == null
                || !previous.dimension().equals(player.m_9236_().m_46472_())
                || !previous.target().equals(target.m_20148_())
                || now - previous.lastStrikeAt() > COMBO_WINDOW_TICKS
                ? 1
                : previous.count() + 1;

        // Effects play for every valid strike, including the first.
        showStrike((ServerLevel) player.m_9236_(), target, count);
        if (count >= STRIKE_COUNT) {
            // The cast depends on the weapon check above having already confirmed the main-hand
            // item.
            TerminalProcessorBladeItem blade = (TerminalProcessorBladeItem) player.m_21205_().m_41720_();
            // The finisher is tried only when a charge exists, and the charge is spent only when
            // the boss returns true.
            if (blade.hasCharge(player.m_21205_()) && target.applyTerminalProcessorFinisher()) {
                blade.consumeFinishCharge(player.m_21205_(), player);
                showFinisher((ServerLevel) player.m_9236_(), target);
            }
            // The chain is cleared after the sixth strike even if the finisher failed, so the next
            // slash counts as 1.
            ACTIVE.remove(player.m_20148_());
        } else {
            ACTIVE.put(player.m_20148_(), new Sequence(player.m_9236_().m_46472_(), target.m_20148_(), now, count));
        }
    }

    public static void interrupt(ServerPlayer player) {
        ACTIVE.remove(player.m_20148_());
    }

    /**
     * Entries are removed through the iterator so the map can be changed during the loop.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Sequence>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Sequence> entry = iterator.next();
            Sequence sequence = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            ServerLevel level = server.m_129880_(sequence.dimension());
            // Drops the chain if the player is offline, the dimension isn't loaded, the player is
            // in another level, or the window has lapsed.
            if (player == null || level == null || player.m_9236_() != level || level.m_46467_() - sequence.lastStrikeAt() > COMBO_WINDOW_TICKS) {
                iterator.remove();
                continue;
            }
            Entity entity = level.m_8791_(sequence.target());
            // Repeats recordSlash's checks so a chain can't survive a boss state change, weapon
            // swap or loss of reach between slashes.
            if (!(entity instanceof ApexBossEntity target) || target.isTrueDefeated() || target.isRetired() || target.isResurrectionWardActive() || !isHoldingRequiredWeapon(player) || !canReach(player, target)) {
                iterator.remove();
            }
        }
    }

    public static void reset() {
        ACTIVE.clear();
    }

    private static boolean isHoldingRequiredWeapon(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.TERMINAL_PROCESSOR.get());
    }

    private static boolean canReach(ServerPlayer player, ApexBossEntity target) {
        // Fails past 14 blocks or without line of sight.
        if (player.m_20280_(target) > MAX_DISTANCE_SQR || !player.m_142582_(target)) {
            return false;
        }
        // Facing check on the horizontal plane only.
        Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // With the player almost straight above or below, the flat offset can't be normalized, so
        // facing is treated as satisfied.
        if (toTarget.m_82556_() < 1.0E-6D) {
            return true;
        }
        Vec3 look = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        return look.m_82526_(toTarget.m_82541_()) >= MINIMUM_FACING_DOT;
    }

    private static void showStrike(ServerLevel level, ApexBossEntity target, int count) {
        // (count - 3.5) * 0.3 fans the bursts around the boss: count 1 gives -0.75 rad and count 6
        // gives 0.75 rad, on a 1.4-block radius at 55% of its height.
        double angle = (count - (STRIKE_COUNT + 1) / 2.0D) * 0.3D;
        double x = target.m_20185_() + Math.cos(angle) * 1.4D;
        double y = target.m_20186_() + target.m_20206_() * 0.55D;
        double z = target.m_20189_() + Math.sin(angle) * 1.4D;
        level.m_8767_(DustParticleOptions.f_123656_, x, y, z, 18, 0.45D, 0.75D, 0.45D, 0.0D);
        level.m_8767_(ParticleTypes.f_123755_, x, y, z, 7, 0.38D, 0.50D, 0.38D, 0.01D);
        // Pitch rises 0.04 per strike, from 0.86 at count 1 to 1.06 at count 6.
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.9F, 0.82F + count * 0.04F);
    }

    private static void showFinisher(ServerLevel level, ApexBossEntity target) {
        // The final burst is centred on the boss at half its height, with a wider spread than a
        // strike.
        level.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.50D, target.m_20189_(), 90, 1.2D, 1.30D, 1.2D, 0.08D);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.1F, 1.35F);
    }

    /**
     * Enough state to continue or restart a chain: dimension, boss UUID, game time of the last
     * strike, and strikes so far.
     */
    private record Sequence(ResourceKey<Level> dimension, UUID target, long lastStrikeAt, int count) {}
}
