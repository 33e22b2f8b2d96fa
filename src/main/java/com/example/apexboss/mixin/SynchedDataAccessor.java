/*
 * Opens up SynchedEntityData: reads its id-to-DataItem map from f_135345_ and writes its f_135348_
 * dirty flag, so callers can reach tracked items by id.
 */
package com.example.apexboss.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SynchedEntityData.class)
public interface SynchedDataAccessor {
    @Accessor("f_135345_")
    Int2ObjectMap<SynchedEntityData.DataItem<?>> apexboss$getItemsById();

    @Accessor("f_135348_")
    void apexboss$setDirty(boolean dirty);
}
