/*
 * Server-side homing projectile that steers toward a stored target UUID each tick, moves, then
 * checks for an overlapping living entity and hands any hit to ApexResolutionEngine with an
 * orb-strike damage source and Float.MAX_VALUE as the amount. A synced life counter rises once per
 * server tick, and the orb discards itself at MAX_LIFE. The specialRemove flag gates the removal
 * override, so only the orb's own expiry and hit paths can remove it. The target UUID is kept in
 * save data under "Target".
 */
package com.example.apexboss.entity;

import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class HomingOrbEntity extends Projectile {
    /**
     * Lifetime in server ticks; 200 ticks is ten seconds at the standard 20 ticks per second.
     */
    private static final int MAX_LIFE = 200;
    /**
     * Speed set each tick while a target resolves: a 5-block offset is scaled by 0.55 / 5, giving
     * a velocity of length 0.55.
     */
    private static final double SPEED = 0.55D;
    private static final EntityDataAccessor<Integer> DATA_LIFE = SynchedEntityData.m_135353_(HomingOrbEntity.class, EntityDataSerializers.f_135028_);
    private UUID targetId;
    /**
     * Set to true just before each self-discard; while false, the removal override ignores the
     * request.
     */
    private boolean specialRemove = false;
    /**
     * Gravity is disabled, so movement comes only from the velocity set in the tick.
     */
    public HomingOrbEntity(EntityType<? extends HomingOrbEntity> type, Level level) { super(type, level); m_20242_(true); }
    /**
     * Returns false for every damage source, so the orb can't be hurt.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    // Only removals triggered by the orb itself (expiry or hit) are honoured.
    @Override public void m_142687_(RemovalReason reason) { if (!specialRemove) return; super.m_142687_(reason); }
    public void setTarget(LivingEntity target) { this.targetId = target.m_20148_(); }
    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_LIFE, 0); }
    /**
     * Client ticks stop after super. The server counts life before steering, so an expired orb
     * never moves. Without a live target the previous velocity is kept and the orb drifts
     * straight. The 1.0E-4 guard avoids dividing by a near-zero length at the target's eye
     * position. The hit check runs after the move.
     */
    @Override public void m_8119_() { super.m_8119_(); if (m_9236_().f_46443_) return; int life = f_19804_.m_135370_(DATA_LIFE) + 1; f_19804_.m_135381_(DATA_LIFE, life); if (life >= MAX_LIFE) { specialRemove = true; m_146870_(); return; } LivingEntity target = resolveTarget(); if (target != null) { Vec3 toTarget = target.m_146892_().m_82546_(m_20182_()); double len = toTarget.m_82553_(); if (len > 1.0E-4D) { m_20256_(toTarget.m_82490_(SPEED / len)); } } m_6478_(MoverType.SELF, m_20184_()); checkHit(); }
    /**
     * Returns null when no target is set, the level isn't a ServerLevel, or the entity is missing
     * or not alive.
     */
    private LivingEntity resolveTarget() { if (targetId == null) return null; if (m_9236_() instanceof ServerLevel serverLevel) { Entity e = serverLevel.m_8791_(targetId); if (e instanceof LivingEntity living && living.m_6084_()) return living; } return null; }
    // Hits the first valid entity overlapping the slightly inflated bounding box.
    private void checkHit() { for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(0.5D), this::isValidTarget)) { m_5790_(new EntityHitResult(target)); return; } }
    /**
     * The owner is never a valid target. With a stored target only that entity counts; with none,
     * any living non-owner does.
     */
    private boolean isValidTarget(LivingEntity entity) { return entity != m_19749_() && entity.m_6084_() && (targetId == null || targetId.equals(entity.m_20148_())); }
    /**
     * Damage is credited to the owner when one exists, otherwise to the orb. The orb discards
     * itself even when the hit entity isn't living.
     */
    @Override protected void m_5790_(EntityHitResult result) { if (m_9236_().f_46443_) return; if (result.m_82443_() instanceof LivingEntity target && m_9236_() instanceof ServerLevel level) { DamageSource src = ModDamageTypes.of(level, ModDamageTypes.ORB_STRIKE, m_19749_() != null ? m_19749_() : this); ApexResolutionEngine.begin(level, target, src, Float.MAX_VALUE); } specialRemove = true; m_146870_(); }
    /**
     * Nothing is written when no target was set, and the read side then leaves targetId null.
     */
    @Override protected void m_7380_(CompoundTag tag) { if (targetId != null) tag.m_128362_("Target", targetId); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Target")) targetId = tag.m_128342_("Target"); }
}
