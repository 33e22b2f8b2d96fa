/*
 * Overrides three static checks in ImdsUtilProcedure at their heads, with the mixin declared at
 * the highest possible priority. isKillModeExisted is forced to false on a ServerLevel while the
 * saved boss record shows an undefeated boss with both a UUID and a chunk centre. isImdsDead and
 * isImdsRemoved are forced to false for any ApexBossEntity or BossGuardianEntity. Non-server
 * levels and incomplete records fall through to the original method.
 */
package com.example.apexboss.mixin;

import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;

import net.mcreator.imds_reborn.procedures.ImdsUtilProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ImdsUtilProcedure.class, remap = false, priority = Integer.MAX_VALUE)
public abstract class ImdsKillModeGateMixin {

    @Inject(method = "isKillModeExisted", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$keepRecoveryChannelOpen(Level level, CallbackInfoReturnable<Boolean> cir) {
        // 首领尚未被击败且记录完整时，视为不存在击杀模式。
        if (!(level instanceof ServerLevel serverLevel)) return;
        BossPersistentData data = BossPersistentData.get(serverLevel);
        // All three conditions must hold. After defeat, or before a UUID or chunk centre is
        // stored, the original check runs unchanged.
        if (!data.isDefeated() && data.getBossUUID() != null && data.getChunkCenter() != null)
            cir.setReturnValue(false);
    }

    @Inject(method = "isImdsDead", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$ignoreForcedDeathForAnchors(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (isApexAnchor(entity)) cir.setReturnValue(false);
    }

    @Inject(method = "isImdsRemoved", at = @At("HEAD"), cancellable = true, remap = false)
    private static void apexboss$ignoreForcedRemovalForAnchors(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (isApexAnchor(entity)) cir.setReturnValue(false);
    }

    private static boolean isApexAnchor(Entity entity) {
        // Unlike the other anchor tests, this one does not consult permitsLifecycleExit, so an
        // ApexBossEntity is covered even after it allows its lifecycle to end.
        return entity instanceof ApexBossEntity || entity instanceof BossGuardianEntity;
    }

}
