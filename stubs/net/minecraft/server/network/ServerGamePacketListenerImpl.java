// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** The console's clients run in the host's own process, with no network between. */
    public int latency() {
        return 0;
    }

    public void send(ClientboundTabListPacket packet) {
        player.getServer().toClient(player, "tab list: header " + packet.header() + "  footer " + packet.footer());
    }
}
