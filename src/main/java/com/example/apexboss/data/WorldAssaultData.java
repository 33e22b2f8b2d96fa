/*
 * Server-wide schedule of tracked targets, kept in the storage of server.m_129783_() under
 * DATA_NAME. observe creates or refreshes a record's position and last-seen tick while keeping its
 * stage and due tick, reschedule sets a new stage and due tick, and prune drops records not seen
 * since a cutoff. Each of these calls m_77762_ when it alters the map. Records are saved as a list
 * of compounds and restored by load.
 */
package com.example.apexboss.data;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level, dimension-qualified assault schedule. Records are keyed by
 * entity UUID, not display name, and are pruned once their last-seen tick
 * falls before a given cutoff.
 */
public final class WorldAssaultData extends SavedData {
    private static final String DATA_NAME = "apexboss_world_assault";
    /**
     * LinkedHashMap keeps first-insertion order, and re-putting an existing key keeps its place,
     * so iteration and the saved list follow first-observed order.
     */
    private final Map<UUID, TargetRecord> targets = new LinkedHashMap<>();

    public static WorldAssaultData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                WorldAssaultData::load,
                WorldAssaultData::new,
                DATA_NAME
        );
    }

    public static WorldAssaultData load(CompoundTag tag) {
        WorldAssaultData data = new WorldAssaultData();
        ListTag list = tag.m_128437_("Targets", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries lacking Id or Dimension are skipped, and a duplicate Id keeps only the later
            // entry.
            if (!entry.m_128403_("Id") || !entry.m_128441_("Dimension")) {
                continue;
            }
            UUID id = entry.m_128342_("Id");
            data.targets.put(id, new TargetRecord(
                    id, entry.m_128461_("Dimension"), entry.m_128459_("X"),
                    entry.m_128459_("Y"), entry.m_128459_("Z"), entry.m_128451_("Stage"),
                    entry.m_128454_("Due"), entry.m_128454_("Seen")
            ));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (TargetRecord record : targets.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", record.id());
            entry.m_128359_("Dimension", record.dimension());
            entry.m_128347_("X", record.x());
            entry.m_128347_("Y", record.y());
            entry.m_128347_("Z", record.z());
            entry.m_128405_("Stage", record.stage());
            entry.m_128356_("Due", record.dueTick());
            entry.m_128356_("Seen", record.lastSeen());
            list.add(entry);
        }
        tag.m_128365_("Targets", list);
        return tag;
    }

    public void observe(UUID id, String dimension, double x, double y, double z, long now) {
        TargetRecord prior = targets.get(id);
        int stage = prior == null ? 0 : prior.stage();
        // A first sighting at now 1000 gets stage 0 and due 1040. Later sightings keep both values
        // and replace only the dimension, the position and Seen.
        long due = prior == null ? now + 40L : prior.dueTick();
        targets.put(id, new TargetRecord(id, dimension, x, y, z, stage, due, now));
        this.m_77762_();
    }

    public void reschedule(TargetRecord record, int nextStage, long dueTick) {
        // The new record is built from the argument, not the stored one, so it overwrites any
        // newer position and Seen from observe and re-adds a record that was pruned meanwhile.
        targets.put(record.id(), new TargetRecord(
                record.id(), record.dimension(), record.x(), record.y(), record.z(),
                nextStage, dueTick, record.lastSeen()
        ));
        this.m_77762_();
    }

    public void prune(long oldestSeen) {
        // The comparison is strict: with cutoff 500, Seen 499 is removed and Seen 500 is kept.
        if (targets.entrySet().removeIf(entry -> entry.getValue().lastSeen() < oldestSeen)) {
            this.m_77762_();
        }
    }

    public Collection<TargetRecord> targets() {
        // This is the map's live values view, so it reflects later observe, reschedule and prune
        // calls.
        return targets.values();
    }

    public record TargetRecord(
            UUID id, String dimension, double x, double y, double z,
            int stage, long dueTick, long lastSeen
    ) {
    }
}
