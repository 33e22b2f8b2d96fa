/*
 * Per-level saved state for a single tracked boss: its UUID, a centre position, accumulated
 * damage, a ledger string, five guardian slots and two flags. get returns the instance stored
 * under DATA_NAME, built through load or the no-argument constructor. load and m_7176_ use the
 * same tag keys, so one round-trip restores all fields. Every mutator calls m_77762_ after
 * changing state, except clearGuardian on an already empty slot.
 */
package com.example.apexboss.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class BossPersistentData extends SavedData {
    private static final String DATA_NAME = "apexboss_state";

    private UUID bossUUID;
    private float legitDamageTaken = 0;
    private BlockPos chunkCenter;

    private String combatLedger = "";
    private boolean guardiansSpawned = false;
    private boolean defeated = false;  // Boss is fully defeated
    public static final int GUARDIAN_COUNT = 5;
    /**
     * Slots are fixed at GUARDIAN_COUNT, and a null entry marks an empty slot.
     */
    private final UUID[] guardianUUIDs = new UUID[GUARDIAN_COUNT];

    public static BossPersistentData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            BossPersistentData::load,
            BossPersistentData::new,
            DATA_NAME
        );
    }

    public static BossPersistentData load(CompoundTag tag) {
        BossPersistentData data = new BossPersistentData();
        // Absent keys leave bossUUID and chunkCenter null, matching the null checks in m_7176_.
        if (tag.m_128403_("BossUUID")) data.bossUUID = tag.m_128342_("BossUUID");
        if (tag.m_128441_("ChunkCenter")) {
            int[] arr = tag.m_128465_("ChunkCenter");
            // A stored array of any length other than three is ignored, so chunkCenter stays null.
            if (arr.length == 3) data.chunkCenter = new BlockPos(arr[0], arr[1], arr[2]);
        }
        // These reads have no presence checks, so an absent key yields whatever the tag getter
        // returns for it.
        data.legitDamageTaken = tag.m_128457_("LegitDamage");
        data.combatLedger = tag.m_128461_("CombatLedger");
        data.guardiansSpawned = tag.m_128471_("GuardiansSpawned");
        // Keys Guardian0 to Guardian4 map to slots 0 to 4, which is the same scheme the save loop
        // uses.
        for (int i = 0; i < GUARDIAN_COUNT; i++) {
            String key = "Guardian" + i;
            if (tag.m_128403_(key)) {
                data.guardianUUIDs[i] = tag.m_128342_(key);
            }
        }
        data.defeated = tag.m_128471_("Defeated");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        if (bossUUID != null) tag.m_128362_("BossUUID", bossUUID);
        if (chunkCenter != null) {
            tag.m_128385_("ChunkCenter", new int[]{chunkCenter.m_123341_(), chunkCenter.m_123342_(), chunkCenter.m_123343_()});
        }
        tag.m_128350_("LegitDamage", legitDamageTaken);
        // An empty ledger is not written at all, so the saved tag has no CombatLedger key for it.
        if (!combatLedger.isEmpty()) tag.m_128359_("CombatLedger", combatLedger);
        tag.m_128379_("GuardiansSpawned", guardiansSpawned);
        for (int i = 0; i < GUARDIAN_COUNT; i++) {
            // Empty slots are not written, so they load back as null.
            if (guardianUUIDs[i] != null) tag.m_128362_("Guardian" + i, guardianUUIDs[i]);
        }
        tag.m_128379_("Defeated", defeated);
        return tag;
    }

    /**
     * It replaces the previous boss and centre but leaves damage, ledger, guardians and the
     * defeated flag untouched.
     */
    public void registerBoss(UUID uuid, BlockPos center) {
        this.bossUUID = uuid;
        this.chunkCenter = center;
        this.m_77762_();
    }

    public void recordLegitDamage(UUID uuid, float amount, BlockPos newCenter) {
        // Damage accumulates, so 10 followed by 5.5 leaves 15.5, while the centre is simply
        // replaced.
        this.legitDamageTaken += amount;
        this.chunkCenter = newCenter;
        this.m_77762_();
    }

    public void markDefeated(UUID uuid) {
        // No method here sets defeated back to false.
        this.defeated = true;
        this.m_77762_();
    }

    public boolean isDefeated() { return defeated; }
    public boolean areGuardiansSpawned() { return guardiansSpawned; }
    public void setGuardiansSpawned(boolean val) {
        this.guardiansSpawned = val;
        this.m_77762_();
    }

    /** 返回槽位 @p index 处守卫的 UUID，若未登记则返回 null；越界 index（包含负数）一律返回 null。 */
    public UUID getGuardianUUID(int index) {
        return isGuardianSlot(index) ? guardianUUIDs[index] : null;
    }
    /** 记录槽位 @p index 守卫的 UUID，会将 guardiansSpawned 置为 true 并触发持久化；越界 index（包含负数）静默忽略。 */
    public void registerGuardian(int index, UUID uuid) {
        if (!isGuardianSlot(index)) return;
        this.guardianUUIDs[index] = uuid;
        // guardiansSpawned becomes true even when the stored uuid is null.
        this.guardiansSpawned = true;
        this.m_77762_();
    }

    /** 清除槽位 @p index 的守卫 UUID；越界 index（包含负数）静默忽略。 */
    public void clearGuardian(int index) {
        if (!isGuardianSlot(index)) return;
        // m_77762_ is only called when an occupied slot is emptied.
        if (this.guardianUUIDs[index] != null) {
            this.guardianUUIDs[index] = null;
            this.m_77762_();
        }
    }

    /** 守卫槽位只接受 `0 ..= GUARDIAN_COUNT - 1`，拒绝负数与上界外的 index，避免数组越界。 */
    private static boolean isGuardianSlot(int index) {
        return index >= 0 && index < GUARDIAN_COUNT;
    }

    public UUID getBossUUID() { return bossUUID; }
    public BlockPos getChunkCenter() { return chunkCenter; }
    public float getLegitDamageTaken() { return legitDamageTaken; }
    public String getCombatLedger() { return combatLedger; }
    public void setCombatLedger(String ledger) {
        // Null is stored as an empty string, so the ledger is never null after this call.
        this.combatLedger = ledger == null ? "" : ledger;
        this.m_77762_();
    }
}
