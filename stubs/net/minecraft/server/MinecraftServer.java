// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.Stats;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final PrintStream console;
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<ServerLevel>, ServerLevel> levels = new HashMap<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final long[] tickTimesNanos = new long[100];
    private int tickCount;

    /** console: where the host prints what reaches each player's client. */
    public MinecraftServer(PrintStream console) {
        this.console = console;
        registryAccess.add(Registries.CUSTOM_STAT, new Registry<>()).register(Stats.PLAY_TIME, Stats.PLAY_TIME);
        addLevel("overworld", "plains");
        addLevel("the_nether", "nether_wastes");
        addLevel("the_end", "the_end");
    }

    private void addLevel(String dimension, String biome) {
        ResourceKey<ServerLevel> key = new ResourceKey<>(ResourceLocation.parse(dimension));
        levels.put(key, new ServerLevel(this, key, new ResourceKey<>(ResourceLocation.parse(biome))));
    }

    public ServerLevel getLevel(ResourceKey<ServerLevel> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public int getPlayerCount() {
        return playerList.getPlayers().size();
    }

    /**
     * Fixed at 20 in this stub. Minecraft returns the player list's configured maximum.
     */
    public int getMaxPlayers() {
        return 20;
    }

    /**
     * This method exists only here. In Minecraft, opping goes through PlayerList.op, and the level
     * comes from the server's configured op permission level.
     */
    public void op(GameProfile profile, int level) {
        opLevels.put(profile.id(), level);
    }

    public int getProfilePermissions(GameProfile profile) {
        return opLevels.getOrDefault(profile.id(), 0);
    }

    /** One tick: each player's play time grows by one, then ServerTickEvent.Post; its duration is measured. */
    public void tickServer() {
        // Minecraft's tick also runs the levels and posts ServerTickEvent.Pre, and this stub does
        // neither.
        long start = System.nanoTime();
        playerList.getPlayers().forEach(player -> player.getStats().increment(Stats.CUSTOM.get(Stats.PLAY_TIME), 1));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickTimesNanos[tickCount++ % tickTimesNanos.length] = System.nanoTime() - start;
    }

    /** The average duration of the recent ticks, at most the last 100; 0 before the first. */
    public long getAverageTickTimeNanos() {
        int measured = Math.min(tickCount, tickTimesNanos.length);
        long total = 0;
        for (int i = 0; i < measured; i++) {
            total += tickTimesNanos[i];
        }
        return measured == 0 ? 0 : total / measured;
    }

    public void toClient(ServerPlayer player, String received) {
        console.println(player.getGameProfile().name() + " " + received);
    }
}
