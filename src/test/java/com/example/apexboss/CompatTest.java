/*
 * Checks each compatibility adapter by entering ApexResolutionEngine.begin with an orb-strike
 * source and 1.0 damage. Each check runs once in a TestWorld that has the named mod and once
 * without it. With the mod, the adapter finishes the target its own way, and the expected values
 * differ per adapter. Without the mod, the engine's ordinary path shows instead, mainly as the 1.0
 * opening damage taking health from 20 to 19. Several mods keep their state in static sets and
 * maps, so tests remove what they add.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.compat.NoSugarResolutionAdapter;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;
import com.test.nosugar.utils.entity.EntityUtils;
import com.tyami.forlaism.annihilation.GMBEraseData;
import com.tyami.forlaism.annihilation.GMBEraseRegistry;
import com.tyami.forlaism.annihilation.TrialHaloState;
import com.tyami.forlaism.damage.RinneRecoveryBlocker;
import io.github.kosianodangoo.trialmonolith.common.entity.tesseractbeast.TesseractBeastController;
import io.github.kosianodangoo.trialmonolith.common.entity.tesseractbeast.TesseractBeastProxyEntity;
import io.github.kosianodangoo.trialmonolith.common.helper.EntityHelper;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** Each adapter with its mod installed and absent; the engine is entered as the boss's attacks enter it. */
class CompatTest {
    /**
     * The type is built here in the test rather than taken from the mod's registries, only so a
     * proxy can be constructed directly.
     */
    private static final EntityType<TesseractBeastProxyEntity> PROXY =
            EntityType.Builder.<TesseractBeastProxyEntity>m_20704_(TesseractBeastProxyEntity::new, MobCategory.MONSTER).m_20712_("proxy");

    /**
     * Same entry as the boss's orb attacks: the orb-strike type, a null third argument and 1.0
     * damage.
     */
    private static void begin(TestWorld w, LivingEntity target) {
        DamageSource source = ModDamageTypes.of(w.level, ModDamageTypes.ORB_STRIKE, null);
        ApexResolutionEngine.begin(w.level, target, source, 1.0F);
    }

    private static TestWorld world(boolean loaded, String mod) {
        return loaded ? new TestWorld(mod) : new TestWorld();
    }

    @Test
    void trialMonolithProxyIsFinishedThroughItsController() {
        // Every assertion below switches on loaded, so one body covers both the installed and the
        // absent case.
        for (boolean loaded : new boolean[] {true, false}) {
            try (TestWorld w = world(loaded, "the_trial_monolith")) {
                TesseractBeastProxyEntity proxy = new TesseractBeastProxyEntity(PROXY, w.level);
                w.level.m_7967_(proxy);
                TesseractBeastController c = proxy.controller;
                begin(w, proxy);
                // Without the mod, the controller's fields stay at 0, 0 and false. With it, they
                // show the adapter finished the proxy through the controller.
                assertEquals(loaded ? 1.0F : 0.0F, c.soulDamage);
                assertEquals(loaded ? 50 : 0, c.deathTime);
                assertEquals(loaded, c.removed);
                assertEquals(loaded, proxy.m_213877_());
                // With the mod, the engine stops at the adapter: no opening damage.
                assertEquals(loaded ? 20.0F : 19.0F, proxy.m_21223_());
            }
        }
    }

    @Test
    void omnimobsBridgeRetiresTheTargetAndEndsTheResolution() {
        for (boolean loaded : new boolean[] {true, false}) {
            try (TestWorld w = world(loaded, "omnimobs")) {
                Zombie z = w.zombie(0, 64, 0);
                begin(w, z);
                assertEquals(loaded, z.m_213877_());
                // A health of 20 means the adapter ended resolution before any opening damage. A
                // health of 19 is that damage landing on the ordinary path.
                assertEquals(loaded ? 20.0F : 19.0F, z.m_21223_());
            }
        }
    }

    @Test
    void forlaismCachesForgetTheTarget() {
        for (boolean loaded : new boolean[] {true, false}) {
            try (TestWorld w = world(loaded, "forlaism")) {
                Zombie z = w.zombie(0, 64, 0);
                Zombie other = w.zombie(0, 64, 30);
                UUID id = z.m_20148_();
                UUID keep = other.m_20148_();
                // Both UUIDs go into every cache, so the test can show that only the resolved
                // target is forgotten and the other zombie's entries survive.
                for (UUID u : new UUID[] {id, keep}) {
                    RinneRecoveryBlocker.RECOVERING.add(u);
                    TrialHaloState.TARGET_UUIDS.add(u);
                    TrialHaloState.CLIENT_TARGETS.add(u);
                    TrialHaloState.STAGES.put(u, 2);
                    GMBEraseData.get(w.server).erase(u);
                    GMBEraseRegistry.CLIENT_CACHE.add(u);
                }
                begin(w, z);
                for (UUID u : new UUID[] {id, keep}) {
                    // u == keep compares references, which holds because u is read from an array
                    // built from keep itself.
                    boolean kept = !loaded || u == keep;
                    // Each remove both checks the entry and clears it, so these static collections
                    // do not carry entries into later tests.
                    assertEquals(kept, RinneRecoveryBlocker.RECOVERING.remove(u));
                    assertEquals(kept, TrialHaloState.TARGET_UUIDS.remove(u));
                    assertEquals(kept, TrialHaloState.CLIENT_TARGETS.remove(u));
                    assertEquals(kept, TrialHaloState.STAGES.remove(u) != null);
                    assertEquals(kept, GMBEraseData.get(w.server).isErased(u));
                    assertEquals(kept, GMBEraseRegistry.CLIENT_CACHE.remove(u));
                }
            }
        }
    }

    @Test
    void noSugarKillErasesUnlessTheHaloProtects() {
        for (boolean loaded : new boolean[] {true, false}) {
            try (TestWorld w = world(loaded, "nosugar")) {
                Zombie z = w.zombie(0, 64, 0);
                begin(w, z);
                // Erased at once; without NoSugar the zombie waits for the engine's schedule.
                assertEquals(loaded, z.m_213877_());
                // With NoSugar the zombie is removed at 0 health. Without it, only the 1.0 opening
                // damage has landed.
                assertEquals(loaded ? 0.0F : 19.0F, z.m_21223_());

                Zombie haloed = w.zombie(0, 64, 5);
                // A halo on the UUID must make tryResolve return false and leave the entity in the
                // world. The finally block clears the static halo set even if an assertion fails.
                EntityUtils.HALO_OF_SUGAR.add(haloed.m_20148_());
                try {
                    assertFalse(NoSugarResolutionAdapter.tryResolve(haloed, null));
                    assertFalse(haloed.m_213877_());
                } finally {
                    EntityUtils.HALO_OF_SUGAR.clear();
                }
            }
        }
    }

    @Test
    void trialMonolithLiftsSoulProtectionBeforeRemoval() {
        for (boolean loaded : new boolean[] {true, false}) {
            try (TestWorld w = world(loaded, "the_trial_monolith")) {
                Zombie z = w.zombie(0, 64, 0);
                // Without the mod, soul protection stays on and bypass stays off. With it, begin
                // turns protection off and bypass on.
                EntityHelper.setSoulProtected(z, true);
                begin(w, z);
                assertEquals(!loaded, EntityHelper.isSoulProtected(z));
                assertEquals(loaded, EntityHelper.isBypassProtection(z));
            }
        }
    }
}
