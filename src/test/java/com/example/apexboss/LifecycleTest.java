/*
 * Tests how the boss holds on to its own lifecycle. The boss and its first guardian go through
 * each removal route in turn and must still be alive, indexed and ticking one tick later. The boss
 * refuses to change dimension while an ordinary zombie moves, and after retire the boss leaves
 * normally. Other tests check that the boss suspends IMDS kill mode in its level until it is
 * defeated and strips NoSugar halos from its resolution target. The last test counts the
 * ApexLifecycleGate calls the launch plugin inserts into the game's bytecode.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.launch.ApexLifecycleLaunchPlugin;
import com.example.apexboss.mixin.EntityInLevelCallbackAccessor;
import com.example.apexboss.registry.ModDamageTypes;
import com.test.nosugar.utils.entity.EntityUtils;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.mcreator.imds_reborn.procedures.ImdsUtilProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Entity.RemovalReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;

class LifecycleTest {
    @Test
    void guardiansAndUnreleasedBossSurviveEveryRemovalPathUntilReleased() {
        try (TestWorld world = new TestWorld()) {
            ApexBossEntity boss = world.boss(8.5, 64, 8.5);
            world.tick(1);
            // The guardian appears during the boss's first tick and is found through the UUID
            // stored at index 0 in level data.
            Entity guardian = world.level.m_8791_(world.data().getGuardianUUID(0));
            var manager = world.level.getEntityManager();
            // Both anchors go through the same sequence of removal attempts, from the entity's own
            // methods to the manager's lookup, tick list, section and level callback.
            for (Entity anchor : List.of(boss, guardian)) {
                int ticks = anchor.f_19797_;
                anchor.m_142467_(RemovalReason.KILLED);
                anchor.m_142687_(RemovalReason.KILLED);
                anchor.m_146870_();
                manager.getLookup().m_156822_(anchor);
                world.level.getEntityTickList().m_156912_(anchor);
                assertFalse(manager.getSection().m_188355_(anchor));
                ((EntityInLevelCallbackAccessor) anchor).apexboss$getLevelCallback().m_142472_(RemovalReason.KILLED);
                world.tick(1);
                assertTrue(anchor.m_6084_() && !anchor.m_213877_() && manager.getSection().contains(anchor) && manager.isKnown(anchor.m_20148_()));
                assertSame(anchor, world.level.m_8791_(anchor.m_20148_()));
                // A tick count exactly one higher shows the anchor kept ticking through every
                // removal attempt.
                assertEquals(ticks + 1, anchor.f_19797_);
                // Another mod's dead and removed markers must stay unset too.
                assertFalse(ImdsUtilProcedure.isImdsDead(anchor) || ImdsUtilProcedure.isImdsRemoved(anchor));
            }
            ServerLevel nether = world.server.m_129880_(Level.NETHER);
            // changeDimension returns the boss itself while the nether never learns its UUID, so
            // the boss stayed in its level. The zombie shows the same call does move an ordinary
            // mob.
            assertSame(boss, boss.changeDimension(nether, null));
            assertNull(nether.m_8791_(boss.m_20148_()));
            Zombie zombie = world.zombie(500, 64, 500);
            zombie.changeDimension(nether, null);
            assertSame(zombie, nether.m_8791_(zombie.m_20148_()));

            // Reasons that do not destroy the entity are not blocked; a released boss leaves.
            guardian.m_142467_(RemovalReason.UNLOADED_TO_CHUNK);
            assertEquals(RemovalReason.UNLOADED_TO_CHUNK, guardian.getRemovalReason());
            assertFalse(manager.isKnown(guardian.m_20148_()));
            // After retire, every index drops the boss, while the IMDS removed marker stays unset.
            boss.retire();
            assertTrue(boss.m_213877_());
            assertNull(world.level.m_8791_(boss.m_20148_()));
            assertFalse(world.level.getEntityTickList().contains(boss));
            assertFalse(ImdsUtilProcedure.isImdsRemoved(boss));
        }
    }

    @Test
    void imdsKillModeAndNoSugarHalosYieldToTheBoss() {
        List<Set<UUID>> halos = List.of(EntityUtils.HALO_OF_SUGAR, EntityUtils.FORCE_HALO, EntityUtils.FORCE_FULLSET);
        List<Predicate<LivingEntity>> checks = List.of(EntityUtils::hasHaloOfSugar, EntityUtils::isForceHalo, EntityUtils::isForceFullset);
        try (TestWorld world = new TestWorld()) {
            ServerLevel nether = world.server.m_129880_(Level.NETHER);
            // KILL_MODE_LEVELS is static, so the finally block clears it to keep both levels out
            // of other tests.
            ImdsUtilProcedure.KILL_MODE_LEVELS.addAll(List.of(world.level, nether));
            ApexBossEntity boss = world.boss(8.5, 64, 8.5);
            // Kill mode stands right after spawning and is gone from the boss's level after one
            // tick, while the nether keeps it.
            assertTrue(ImdsUtilProcedure.isKillModeExisted(world.level));
            world.tick(1);
            assertFalse(ImdsUtilProcedure.isKillModeExisted(world.level));
            assertTrue(ImdsUtilProcedure.isKillModeExisted(nether));
            // Marking the boss defeated in level data gives its level kill mode back.
            world.data().markDefeated(boss.m_20148_());
            assertTrue(ImdsUtilProcedure.isKillModeExisted(world.level));

            Zombie target = world.zombie(500, 64, 500), other = world.zombie(600, 64, 600);
            // Both zombies get every halo, so any difference can come only from resolving the
            // target.
            halos.forEach(set -> set.addAll(List.of(target.m_20148_(), other.m_20148_())));
            // Zero damage is enough: beginning resolution alone strips the target's halos.
            ApexResolutionEngine.begin(world.level, target, ModDamageTypes.of(world.level, ModDamageTypes.ORB_STRIKE, null), 0.0F);
            for (Predicate<LivingEntity> check : checks) {
                assertFalse(check.test(target));
                assertTrue(check.test(other));
            }
            // The test UUIDs are removed from the static halo sets so later tests start without
            // them.
            halos.forEach(set -> set.removeAll(List.of(target.m_20148_(), other.m_20148_())));
        } finally {
            ImdsUtilProcedure.KILL_MODE_LEVELS.clear();
        }
    }

    @Test
    void launchPluginPatchesOnlyTheFourClassesOnce() throws Exception {
        ApexLifecycleLaunchPlugin plugin = new ApexLifecycleLaunchPlugin();
        // LivingEntity is not a patched class, so no phase is claimed for it.
        assertTrue(plugin.handlesClass(Type.getObjectType("net/minecraft/world/entity/LivingEntity"), false).isEmpty());
        // The expected count of inserted ApexLifecycleGate calls is four in Entity and one in each
        // of the other three classes.
        Map<String, Integer> prefixes = Map.of("net/minecraft/world/entity/Entity", 4,
                "net/minecraft/world/level/entity/EntityLookup", 1,
                "net/minecraft/world/level/entity/EntityTickList", 1,
                "net/minecraft/world/level/entity/EntitySection", 1);
        for (var entry : prefixes.entrySet()) {
            Type type = Type.getObjectType(entry.getKey());
            // Each patched class is claimed only for the AFTER phase, and for no phase when the
            // boolean argument is true.
            assertEquals(EnumSet.of(Phase.AFTER), plugin.handlesClass(type, false));
            assertTrue(plugin.handlesClass(type, true).isEmpty());
            ClassNode node = new ClassNode();
            // The game's own class bytes are read from the classpath into a tree, the form
            // processClass works on.
            try (InputStream in = ApexLifecycleLaunchPlugin.class.getClassLoader().getResourceAsStream(entry.getKey() + ".class")) {
                new ClassReader(in).accept(node, 0);
            }
            // The count after the second pass must equal the first, so patching an already patched
            // class adds no calls.
            for (int pass = 0; pass < 2; pass++) {
                plugin.processClass(Phase.AFTER, node, type, "classloading");
                int calls = 0;
                for (var method : node.methods)
                    for (var insn : method.instructions)
                        if (insn instanceof MethodInsnNode call && call.owner.endsWith("ApexLifecycleGate")) calls++;
                assertEquals(entry.getValue(), calls, entry.getKey());
            }
        }
    }
}
