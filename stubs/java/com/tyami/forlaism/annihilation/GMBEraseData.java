// Stands in for Forlaism's erase record; not the real mod's class.
package com.tyami.forlaism.annihilation;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The erased entities, saved with the overworld. */
public class GMBEraseData extends SavedData {
    private static final String NAME = "forlaism_gmb_erase";

    private final Set<UUID> erased = new LinkedHashSet<>();

    public static GMBEraseData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(GMBEraseData::load, GMBEraseData::new, NAME);
    }

    public static GMBEraseData load(CompoundTag tag) {
        GMBEraseData data = new GMBEraseData();
        ListTag list = tag.m_128437_("Erased", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128403_("Id")) data.erased.add(entry.m_128342_("Id"));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (UUID id : erased) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", id);
            list.add(entry);
        }
        tag.m_128365_("Erased", list);
        return tag;
    }

    public void erase(UUID id) {
        if (erased.add(id)) setDirty();
    }

    public boolean isErased(UUID id) { return erased.contains(id); }

    public void setDirty() { m_77762_(); }
}
