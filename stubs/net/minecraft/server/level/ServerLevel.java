// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

/** A dimension of one biome. */
public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey<ServerLevel> dimension;
    private final ResourceKey<Biome> biome;

    public ServerLevel(MinecraftServer server, ResourceKey<ServerLevel> dimension, ResourceKey<Biome> biome) {
        this.server = server;
        this.dimension = dimension;
        this.biome = biome;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    /**
     * Ignores pos and gives the level's one biome everywhere, unlike Minecraft, where the biome
     * depends on the position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome);
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }
}
