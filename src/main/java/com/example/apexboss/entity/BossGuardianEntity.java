/*
 * Guardian nodes of the boss network ignore all damage and every removal request. On the server,
 * every CHECK_INTERVAL ticks each one calls BossWatchdog.pulse. restoreIntegrity places a guardian
 * by slot relative to the boss's home chunk and records the slot, which is saved only once
 * assigned.
 */
package com.example.apexboss.entity;

import com.example.apexboss.boss.BossWatchdog;
import com.example.apexboss.data.BossPersistentData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Invulnerable node of the boss's five-slot guardian network; it periodically
 * pulses the watchdog.
 */
public class BossGuardianEntity extends Entity {

    /**
     * The pulse fires when f_19797_ is a multiple of 20, and each guardian calls it on its own.
     */
    private static final int CHECK_INTERVAL = 20;

    /**
     * -1 means no slot assigned.
     */
    private int networkSlot = -1;

    public BossGuardianEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_20331_(true);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.f_19797_ % CHECK_INTERVAL == 0) {
            attemptResurrect((ServerLevel) this.m_9236_());
        }
    }

    /** Delegates to the global watchdog pulse. */
    public static void attemptResurrect(ServerLevel level) {
        BossWatchdog.pulse(level);
    }

    public int getNetworkSlot() { return networkSlot; }

    public void setNetworkSlot(int networkSlot) {
        this.networkSlot = networkSlot;
    }

    public void restoreIntegrity(BlockPos home, int slot) {
        // Slots outside 0..GUARDIAN_COUNT-1 are ignored, as are client-side calls.
        if (m_9236_().f_46443_ || slot < 0 || slot >= BossPersistentData.GUARDIAN_COUNT) return;
        // Four neighbouring chunks, plus one slot above the home chunk.
        int[][] offsets = {{1,0},{-1,0},{0,1},{0,-1},{0,0}};
        ChunkPos homeChunk = new ChunkPos(home);
        ChunkPos target = new ChunkPos(
                homeChunk.f_45578_ + offsets[slot][0], homeChunk.f_45579_ + offsets[slot][1]);
        double y = slot == 4 ? home.m_123342_() + 32.0 : home.m_123342_();
        Vec3 expected = new Vec3(target.m_151390_() + 0.5, y, target.m_151393_() + 0.5);
        if (m_20182_().m_82557_(expected) > 0.0001) {
            this.m_6034_(expected.f_82479_, expected.f_82480_, expected.f_82481_);
        }
        this.m_20256_(Vec3.f_82478_);
        this.networkSlot = slot;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key loads as -1, so an unsaved slot stays unassigned.
        networkSlot = tag.m_128441_("NetworkSlot")
                ? tag.m_128451_("NetworkSlot") : -1;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Unassigned guardians write no key, which the loader reads back as -1.
        if (networkSlot >= 0) {
            tag.m_128405_("NetworkSlot", networkSlot);
        }
    }
}
