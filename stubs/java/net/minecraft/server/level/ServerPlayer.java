// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }
}
