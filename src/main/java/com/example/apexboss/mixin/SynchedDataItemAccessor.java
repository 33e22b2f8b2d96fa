/*
 * Writes one DataItem's T-typed field f_135391_ and its dirty flag f_135392_ directly; paired with
 * SynchedDataAccessor, tracked data is edited item by item.
 */
package com.example.apexboss.mixin;

import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SynchedEntityData.DataItem.class)
public interface SynchedDataItemAccessor<T> {
    @Accessor("f_135391_")
    void apexboss$setValue(T value);

    @Accessor("f_135392_")
    void apexboss$setItemDirty(boolean dirty);
}
