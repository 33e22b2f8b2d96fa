/*
 * Static checks called from guard code that ApexLifecycleLaunchPlugin inserts into entity and
 * index methods. Every public check reduces to anchored: a BossGuardianEntity is always protected,
 * and an ApexBossEntity is protected only while permitsLifecycleExit() returns false.
 */
package com.example.apexboss.launch;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;

import net.minecraft.world.entity.Entity;

public final class ApexLifecycleGate {
    private ApexLifecycleGate() {}

    public static boolean forceAlive(Entity entity) { return anchored(entity); }

    public static boolean forcePresent(Entity entity) { return anchored(entity); }

    public static boolean blockRemoval(Entity entity, Entity.RemovalReason reason) {
        return anchored(entity) && reason.m_146965_();
    }

    public static boolean blockIndexRemoval(Object access) {
        // The parameter is typed Object because the patched index methods receive an EntityAccess
        // or Entity. Anything that is not an Entity is never blocked.
        return access instanceof Entity entity && anchored(entity);
    }

    private static boolean anchored(Entity entity) {
        return entity instanceof BossGuardianEntity || entity instanceof ApexBossEntity boss && !boss.permitsLifecycleExit();
    }
}
