/*
 * Exposes the EntityInLevelCallback kept in Entity's field f_146801_ through a getter on any
 * entity cast to this interface.
 */
package com.example.apexboss.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityInLevelCallback;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityInLevelCallbackAccessor {
    @Accessor("f_146801_")
    EntityInLevelCallback apexboss$getLevelCallback();
}
