// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/** A server with an overworld and a nether, ticked by hand. */
public class MinecraftServer {
    private final RegistryAccess registryAccess = RegistryAccess.standIn();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        // Only these two levels exist; the game's server also loads the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public PlayerList m_6846_() { return playerList; }

    /** Puts the player in its level and on the player list. */
    public boolean addPlayer(ServerPlayer player) {
        if (!((ServerLevel) player.m_9236_()).m_7967_(player)) {
            return false;
        }
        playerList.add(player);
        return true;
    }

    /** ServerTickEvent START, every level's tick, ServerTickEvent END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only the levels tick, overworld then nether; the game's tick also handles connections,
        // players and autosave.
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void tickServer(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    /** Saves every level's data (DimensionDataStorage.save). */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
