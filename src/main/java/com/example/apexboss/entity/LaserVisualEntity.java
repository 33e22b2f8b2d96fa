/*
 * Non-moving beam marker whose life runs TELEGRAPH_TICKS, then FIRE_TICKS, then FADE_TICKS, for 50
 * ticks in all. The server alone advances the synced AGE and discards the entity at the end.
 * Clients read the age and the three synced end coordinates through age(), end() and intensity().
 * No state is saved.
 */
package com.example.apexboss.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LaserVisualEntity extends Entity {
    public static final int TELEGRAPH_TICKS = 20;
    public static final int FIRE_TICKS = 20;
    public static final int FADE_TICKS = 10;
    /**
     * 20 + 20 + 10 = 50 ticks.
     */
    private static final int LIFETIME_TICKS = TELEGRAPH_TICKS + FIRE_TICKS + FADE_TICKS;
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.m_135353_(LaserVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> END_X = SynchedEntityData.m_135353_(LaserVisualEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Y = SynchedEntityData.m_135353_(LaserVisualEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Z = SynchedEntityData.m_135353_(LaserVisualEntity.class, EntityDataSerializers.f_135029_);

    public LaserVisualEntity(EntityType<? extends LaserVisualEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Each coordinate is narrowed to float for syncing, so end() returns float precision, not the
     * double passed in.
     */
    public void setEnd(Vec3 end) { f_19804_.m_135381_(END_X, (float) end.f_82479_); f_19804_.m_135381_(END_Y, (float) end.f_82480_); f_19804_.m_135381_(END_Z, (float) end.f_82481_); }
    public Vec3 end() { return new Vec3(f_19804_.m_135370_(END_X), f_19804_.m_135370_(END_Y), f_19804_.m_135370_(END_Z)); }
    /**
     * intensity() builds on this: at age 10 it gives 10 / 20 = 0.5, at age 30 it gives 1.0, and at
     * age 45 it gives (50 - 45) / 10 = 0.5.
     */
    public int age() { return f_19804_.m_135370_(AGE); }
    // Ramps up during the telegraph, stays full while firing, then fades out.
    public float intensity(float partialTick) { float time = age() + partialTick; if (time < TELEGRAPH_TICKS) return time / TELEGRAPH_TICKS; if (time < TELEGRAPH_TICKS + FIRE_TICKS) return 1.0F; return Math.max(0.0F, (LIFETIME_TICKS - time) / FADE_TICKS); }
    /**
     * Until setEnd is called, end() is the origin (0, 0, 0).
     */
    @Override protected void m_8097_() { f_19804_.m_135372_(AGE, 0); f_19804_.m_135372_(END_X, 0.0F); f_19804_.m_135372_(END_Y, 0.0F); f_19804_.m_135372_(END_Z, 0.0F); }
    /**
     * The server increments AGE and then compares, so discard happens on the tick the age reaches
     * 50.
     */
    @Override public void m_8119_() { super.m_8119_(); if (m_9236_().f_46443_) return; f_19804_.m_135381_(AGE, age() + 1); if (age() >= LIFETIME_TICKS) m_146870_(); }
    /**
     * Save data is empty both ways, so a reloaded beam starts again at age 0 with its end at the
     * origin.
     */
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
