// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.LevelCallback;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * A server level. Its entities are kept by a PersistentEntitySectionManager (known UUIDs, the
 * EntityLookup, an EntitySection) and, while ticking, in an EntityTickList; each entity's level
 * callback takes it out of all of them on removal.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final EntityTickList entityTickList = new EntityTickList();
    private final PersistentEntitySectionManager<Entity> entityManager = new PersistentEntitySectionManager<>(new LevelCallback<>() {
        @Override public void onTickingStart(Entity entity) { entityTickList.add(entity); }
        @Override public void onTickingEnd(Entity entity) { entityTickList.m_156912_(entity); }
    });
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<ChunkPos> notTickingChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    // ---- entities

    /** False when the entity is removed or its UUID is already known here. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) {
            return false;
        }
        return entityManager.addNewEntity(entity);
    }

    public Entity m_8791_(UUID uuid) { return entityManager.getLookup().getEntity(uuid); }

    public Iterable<Entity> m_8583_() { return entityManager.getLookup().getAll(); }

    @Override
    protected Iterable<Entity> entitiesForQuery() { return entityManager.getSection().getEntities(); }

    public EntityTickList getEntityTickList() { return entityTickList; }

    public PersistentEntitySectionManager<Entity> getEntityManager() { return entityManager; }

    public List<ServerPlayer> players() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    // ---- ticking

    public boolean m_143340_(BlockPos pos) { return !notTickingChunks.contains(new ChunkPos(pos)); }

    /** Whether entities in the chunk tick (all do unless marked otherwise). */
    public void setChunkEntityTicking(ChunkPos chunk, boolean ticking) {
        if (ticking) notTickingChunks.remove(chunk); else notTickingChunks.add(chunk);
    }

    /**
     * One game tick: the clock advances, then each entity that was ticking when the tick began, is
     * still present and stands in an entity-ticking chunk gets tickCount + 1 and tick().
     */
    public void tick() {
        this.setGameTime(this.m_46467_() + 1);
        for (Entity entity : entityTickList.snapshot()) {
            if (entity.m_213877_() || !this.m_143340_(entity.m_20183_())) {
                continue;
            }
            entity.f_19797_++;
            entity.m_8119_();
        }
    }

    // ---- effects (no client here: nothing is drawn)

    /** Returns how many players the particles would be sent to. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        return players().size();
    }
}
