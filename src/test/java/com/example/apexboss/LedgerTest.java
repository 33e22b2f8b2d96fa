/*
 * Tests the boss's combat ledger, a count kept as a decimal string both in the boss's saved tag
 * and in the level's data, starting at 300. The tests expect only a player's direct melee hit with
 * the Terminal Processor to lower it, by one point and about one time in ten. At 0 the boss is
 * truly defeated and gone, and level data records the defeat. Loading rejects bad entity values in
 * favour of 300, while a bad stored value is rewritten from the boss's own.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LedgerTest {
    /** The boss's ledger as it saves it. */
    static String ledger(ApexBossEntity boss) {
        // Reading the saved tag rather than a field shows the value the boss would actually
        // persist.
        return boss.saveWithoutId(new CompoundTag()).m_128461_("CombatLedger");
    }

    /** A boss loaded from the tag while the level's stored ledger is empty, as after lost storage. */
    static ApexBossEntity loaded(TestWorld w, CompoundTag tag) {
        // With the stored ledger emptied, the entity tag is the only source the loaded boss can
        // take its value from.
        w.data().setCombatLedger("");
        ApexBossEntity boss = ModEntities.APEX_BOSS.get().m_20615_(w.level);
        boss.load(tag);
        return boss;
    }

    /**
     * Arguments pair up as key then value, so the call needs an even count.
     */
    static CompoundTag tag(String... keyValues) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < keyValues.length; i += 2) tag.m_128359_(keyValues[i], keyValues[i + 1]);
        return tag;
    }

    @Test
    void terminalProcessorHitsWearTheLedgerDownToATrueDefeat() {
        CompoundTag saved = null;
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer player = w.player(8.5, 64, 5.5, true);
            player.setYRot(180); // facing away: no combo finisher mixes in
            int swings = 0;
            // The loop ends when the ledger reaches 0. The cap of 10000 swings stops the test even
            // if the ledger never falls.
            for (int left = 300; left > 0 && swings < 10000; swings++) {
                player.m_5706_(boss);
                int now = Integer.parseInt(ledger(boss));
                // Each swing either misses the ledger or takes exactly one point. For example,
                // from 300 the next read must be 300 or 299.
                assertTrue(now == left || now == left - 1, left + " -> " + now);
                left = now;
                // A snapshot is taken once, at 150, to reload later in a fresh world.
                if (now == 150 && saved == null) saved = boss.saveWithoutId(new CompoundTag());
            }
            // 300 accepted hits at 1 in 10: about 3000 swings (standard deviation 164).
            assertTrue(swings > 2000 && swings < 4000, swings + " swings");
            assertTrue(boss.isTrueDefeated() && boss.m_213877_());
            assertNull(w.level.m_8791_(boss.m_20148_()));
            // Saving and dropping the cached data makes the next reads come from what was written,
            // not from memory.
            w.server.saveAll();
            w.level.m_8895_().dropCache();
            assertTrue(w.data().isDefeated());
            assertEquals("0", w.data().getCombatLedger());
        }
        try (TestWorld w = new TestWorld()) {
            // A new world with its stored ledger emptied takes 150 back from the snapshot alone.
            assertEquals("150", ledger(loaded(w, saved)));
        }
    }

    @Test
    void onlyAPlayersDirectMeleeWithTheTerminalProcessorCounts() {
        try (TestWorld w = new TestWorld()) {
            ApexBossEntity boss = w.boss(8.5, 64, 8.5);
            ServerPlayer player = w.player(8.5, 64, 5.5, true);
            Zombie zombie = w.zombie(8.5, 64, 5.5);
            // The refused sources are a zombie's own attack, a player's source of the GENERIC
            // type, and a source whose direct entity is a zombie while the player is the attacker.
            DamageSource[] refused = {source(w, DamageTypes.f_268464_, zombie, zombie),
                    source(w, DamageTypes.GENERIC, player, player), source(w, DamageTypes.f_268464_, zombie, player)};
            for (int i = 0; i < 200; i++) {
                for (DamageSource s : refused) boss.m_6469_(s, 10);
            }
            // The blade moves to the off hand and the main hand holds the null core. Each of the
            // 200 swings below is then melee without the blade in the main hand.
            player.setItemInHand(InteractionHand.OFF_HAND, player.m_21205_());
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NULL_CORE.get()));
            for (int i = 0; i < 200; i++) player.m_5706_(boss);
            // A single accepted hit in these 800 (each 1 in 10) would show.
            assertEquals("300", ledger(boss));
        }
    }

    static DamageSource source(TestWorld w, ResourceKey<DamageType> type, Entity direct, Entity attacker) {
        return new DamageSource(w.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), direct, attacker);
    }

    @Test
    void ledgerLoadsWithinBoundsAndStorageRepairsItself() {
        try (TestWorld w = new TestWorld()) {
            // Entity NBT: only 1..300 loads; "TrueHealth" is read only when "CombatLedger" is absent.
            assertEquals("300", ledger(loaded(w, tag("CombatLedger", "0"))));
            assertEquals("300", ledger(loaded(w, tag("CombatLedger", "301"))));
            // "1x" cannot be parsed, but CombatLedger is present, so TrueHealth is ignored and 300
            // applies.
            assertEquals("300", ledger(loaded(w, tag("CombatLedger", "1x", "TrueHealth", "120"))));
            ApexBossEntity boss = loaded(w, tag("TrueHealth", "120"));
            assertEquals("120", ledger(boss));
            // Storage: unreadable or out of range is rewritten from the boss's own value; a stored 0 stands.
            for (String bad : new String[] {"x", "-1", "301"}) {
                w.data().setCombatLedger(bad);
                assertEquals("120", ledger(boss));
                assertEquals("120", w.data().getCombatLedger());
            }
            // Unlike entity NBT, storage accepts 0, and the boss takes it over.
            w.data().setCombatLedger("0");
            assertEquals("0", ledger(boss));
        }
    }
}
