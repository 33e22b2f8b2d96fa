// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** The player's connection; only teleporting is kept. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private int teleports;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        teleports++;
        player.m_7678_(x, y, z, yRot, xRot);
    }

    /** How many teleports the server has sent this player. */
    public int getTeleportCount() { return teleports; }
}
