package com.example.apexboss.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AreaWipeVisualEntity extends Entity {
    /**
     * Matches the 40-block area wipe. At age 20 of 40 the radius is 20 blocks.
     */
    public static final float MAX_RADIUS = 40.0F;
    private static final int LIFETIME_TICKS = 40;
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.m_135353_(AreaWipeVisualEntity.class, EntityDataSerializers.f_135028_);

    public AreaWipeVisualEntity(EntityType<? extends AreaWipeVisualEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public int age() { return f_19804_.m_135370_(AGE); }
    // Grows linearly from 0 to MAX_RADIUS over the lifetime.
    public float radius(float partialTick) { return MAX_RADIUS * Math.min(1.0F, (age() + partialTick) / LIFETIME_TICKS); }
    @Override protected void m_8097_() { f_19804_.m_135372_(AGE, 0); }
    /**
     * AGE is advanced only on the server; removal comes once age reaches the lifetime.
     */
    @Override public void m_8119_() { super.m_8119_(); if (m_9236_().f_46443_) return; f_19804_.m_135381_(AGE, age() + 1); if (age() >= LIFETIME_TICKS) m_146870_(); }
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
