/*
 * Lets code write Entity's f_146795_ RemovalReason field directly, bypassing every Entity method.
 */
package com.example.apexboss.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityRemovalStateAccessor {
    @Accessor("f_146795_")
    void apexboss$setRemovalReason(Entity.RemovalReason reason);
}
