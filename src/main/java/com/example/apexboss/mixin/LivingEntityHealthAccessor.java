/*
 * Exposes the static EntityDataAccessor<Float> held in LivingEntity's f_20961_. Mixin replaces the
 * body, so the AssertionError surfaces only if the accessor is not applied.
 */
package com.example.apexboss.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityHealthAccessor {
    @Accessor("f_20961_")
    static EntityDataAccessor<Float> apexboss$getHealthDataId() {
        throw new AssertionError();
    }
}
