/*
 * Cancels onRemove of PersistentEntitySectionManager$Callback for protected bosses, so the section
 * manager keeps them indexed. It uses the same guardian/apex test as ApexLifecycleGate. The tested
 * object is the shadowed f_157609_ field of the callback's EntityAccess type. Cancellation also
 * requires the reason's m_146965_() to be true, so other removal reasons still proceed normally.
 */
package com.example.apexboss.mixin;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityAccess;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.world.level.entity.PersistentEntitySectionManager$Callback")
public abstract class EntityRegistryShieldMixin<T extends EntityAccess> {

    @Shadow @Final
    private T f_157609_;

    @Inject(method = "onRemove", at = @At("HEAD"), cancellable = true)
    private void apexboss$keepEntityIndexed(Entity.RemovalReason reason, CallbackInfo ci) {
        if ((this.f_157609_ instanceof BossGuardianEntity
                || this.f_157609_ instanceof ApexBossEntity boss && !boss.permitsLifecycleExit())
                && reason.m_146965_()) ci.cancel();
    }
}
