/*
 * Mixin injections at the head of Entity methods that keep protected boss entities in the world.
 * remove and setRemoved are cancelled when the reason's m_146965_() is true. changeDimension
 * returns the entity itself, isAlive is forced to true and isRemoved is forced to false. All five
 * share apexboss$isProtectedAnchor, which repeats ApexLifecycleGate's test but first returns false
 * whenever entity.m_9236_().f_46443_ is set, so none of the overrides apply in that case.
 */
package com.example.apexboss.mixin;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.ITeleporter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityLifecycleShieldMixin {

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void apexboss$keepRegistered(Entity.RemovalReason reason, CallbackInfo ci) {
        if (apexboss$isProtectedAnchor((Entity) (Object) this) && reason.m_146965_()) ci.cancel();
    }

    @Inject(method = "setRemoved", at = @At("HEAD"), cancellable = true)
    private void apexboss$keepPresent(Entity.RemovalReason reason, CallbackInfo ci) {
        if (apexboss$isProtectedAnchor((Entity) (Object) this) && reason.m_146965_()) ci.cancel();
    }

    @Inject(method = "changeDimension(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraftforge/common/util/ITeleporter;)Lnet/minecraft/world/entity/Entity;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void apexboss$stayInHomeDimension(ServerLevel destination, ITeleporter teleporter, CallbackInfoReturnable<Entity> cir) {
        // Cancelling at the head skips the whole transfer, and the caller gets back the same
        // instance rather than a moved copy.
        if (apexboss$isProtectedAnchor((Entity) (Object) this)) cir.setReturnValue((Entity) (Object) this);
    }

    @Inject(method = "isAlive", at = @At("HEAD"), cancellable = true)
    private void apexboss$keepAnchorAlive(CallbackInfoReturnable<Boolean> cir) {
        if (apexboss$isProtectedAnchor((Entity) (Object) this)) cir.setReturnValue(true);
    }

    @Inject(method = "isRemoved", at = @At("HEAD"), cancellable = true)
    private void apexboss$keepAnchorVisible(CallbackInfoReturnable<Boolean> cir) {
        if (apexboss$isProtectedAnchor((Entity) (Object) this)) cir.setReturnValue(false);
    }

    /**
     * Combines a level flag check with the guardian/apex test. BossGuardianEntity is protected
     * unconditionally, while ApexBossEntity is protected only until permitsLifecycleExit() becomes
     * true.
     */
    private static boolean apexboss$isProtectedAnchor(Entity entity) {
        if (entity.m_9236_().f_46443_) return false;
        return entity instanceof BossGuardianEntity
            || entity instanceof ApexBossEntity boss && !boss.permitsLifecycleExit();
    }
}
