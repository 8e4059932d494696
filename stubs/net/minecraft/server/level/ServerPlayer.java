// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Entity {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private final GameProfile gameProfile;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    /**
     * Fixed at 20, unlike Minecraft, where health changes with damage and healing.
     */
    private final float health = 20.0F;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, double x, double y, double z) {
        super(gameProfile.name(), gameProfile.id(), level, x, y, z);
        this.server = server;
        this.gameProfile = gameProfile;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return level();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public float getHealth() {
        return health;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(gameProfile) >= level;
    }

    public void sendSystemMessage(Component message) {
        server.toClient(this, "message: " + message);
    }

    /** Fires TabListNameFormat and keeps the name that the event ends with; null is the plain name. */
    public void refreshTabListName() {
        Component tabListName = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(this)).getDisplayName();
        // Tells only this player, while Minecraft sends the new tab list name to every player
        // online.
        server.toClient(this, "tab list name: " + (tabListName == null ? getName() : tabListName));
    }
}
