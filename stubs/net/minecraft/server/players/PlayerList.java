// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getGameProfile().name().equals(name)).findFirst().orElse(null);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        players.forEach(player -> player.sendSystemMessage(message));
    }
}
