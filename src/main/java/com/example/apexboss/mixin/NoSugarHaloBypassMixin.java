/*
 * A pseudo mixin into another mod's EntityUtils class; @Pseudo lets it apply without error when
 * that class is absent. Three of that class's protection checks report false for any target that
 * ApexResolutionEngine.isResolutionActive marks as under resolution. Each injection runs at the
 * method head and otherwise leaves the original result alone, so the protections are paused only
 * while resolution is active.
 */
package com.example.apexboss.mixin;

import com.example.apexboss.kill.ApexResolutionEngine;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.test.nosugar.utils.entity.EntityUtils", remap = false)
public abstract class NoSugarHaloBypassMixin {

    /**
     * remap is false because these target names belong to another mod and are used exactly as
     * written. The other two injections below follow the same pattern.
     */
    @Inject(method = "hasHaloOfSugar", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$pauseHaloProtection(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        if (ApexResolutionEngine.isResolutionActive(target)) cir.setReturnValue(false);
    }

    @Inject(method = "isForceHalo", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$pauseForcedHaloProtection(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        if (ApexResolutionEngine.isResolutionActive(target)) cir.setReturnValue(false);
    }

    @Inject(method = "isForceFullset", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$pauseForcedArmorProtection(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        if (ApexResolutionEngine.isResolutionActive(target)) cir.setReturnValue(false);
    }

}
