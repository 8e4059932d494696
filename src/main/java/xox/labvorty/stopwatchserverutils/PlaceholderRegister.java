/*
 * Registers named placeholder resolvers with PlaceholderHandler during mod common setup, and each
 * resolver maps a player to the text that replaces its key. Player details, server load, LuckPerms
 * prefix and suffix, play time, online counts and ping are registered as player placeholders.
 * Position, dimension and biome are registered as chat placeholders. Dimension and biome ids pass
 * through their name-config classes, so those placeholders return the configured display name
 * rather than the raw id.
 */
package xox.labvorty.stopwatchserverutils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class PlaceholderRegister {

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // enqueueWork defers the whole block, including the clearSetup call that precedes every
        // registration, to the main thread.
        event.enqueueWork(() -> {
            PlaceholderHandler.clearSetup();
            PlaceholderHandler.registerPlayerPlaceholder("name", player -> player.getName().getString());
            PlaceholderHandler.registerPlayerPlaceholder("uuid", player -> player.getUUID().toString());
            PlaceholderHandler.registerPlayerPlaceholder("health", player -> String.valueOf(player.getHealth()));
            PlaceholderHandler.registerPlayerPlaceholder("mspt", player -> {
                MinecraftServer server = player.getServer();
                if (server == null) return "N/A";
                double nanos = server.getAverageTickTimeNanos();
                // Zero, negative, NaN or infinite averages report 0.0. Otherwise nanoseconds
                // become milliseconds with two decimals, so 12,345,678 ns is shown as 12.35.
                if (nanos <= 0 || Double.isNaN(nanos) || Double.isInfinite(nanos)) {
                    return "0.0";
                }
                double mspt = nanos / 1_000_000.0;
                return String.format("%.2f", mspt);
            });
            PlaceholderHandler.registerPlayerPlaceholder("tps", player -> {
                MinecraftServer server = player.getServer();
                if (server == null) return "N/A";


                double nanos = server.getAverageTickTimeNanos();
                // Invalid averages report the full 20.0. For example, 62,500,000 ns is 62.5 ms,
                // and 1000 / 62.5 = 16 is shown as 16.0. At 25 ms the raw 40 is clamped to 20.0.
                if (nanos <= 0 || Double.isNaN(nanos) || Double.isInfinite(nanos)) {
                    return "20.0";
                }


                double millis = nanos / 1_000_000.0;                         // ms per tick
                double tps = Math.min(1000.0 / millis, 20.0); // clamp to 20 max

                return String.format("%.1f", tps);
            });

            PlaceholderHandler.registerPlayerPlaceholder("lpprefix", player -> LuckPermsDataAccess.getPrefix(player));
            PlaceholderHandler.registerPlayerPlaceholder("lpsuffix", player -> LuckPermsDataAccess.getSuffix(player));

            PlaceholderHandler.registerPlayerPlaceholder("playtime", player -> {
                // The PLAY_TIME statistic counts ticks, and integer division drops partial
                // seconds. For 74,460 ticks, 3723 s gives 3 s, (3723 % 3600) / 60 = 2 m and 3723 /
                // 3600 = 1 h, so the result is "1h 2m 3s". Hours are never folded into days.
                int ticks = player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME));
                int totalSeconds = ticks / 20;
                int seconds = totalSeconds % 60;
                int minutes = (totalSeconds % 3600) / 60;
                int hours = totalSeconds / 3600;
                return String.format("%dh %dm %ds", hours, minutes, seconds);
            });

            PlaceholderHandler.registerPlayerPlaceholder("online", player -> String.valueOf(player.getServer().getPlayerCount()));

            // Formats the count as current/maximum, for example "7/20".
            PlaceholderHandler.registerPlayerPlaceholder("onlinewm", player -> {
                int playeramount = player.getServer().getPlayerCount();
                int maxplayeramount = player.getServer().getMaxPlayers();
                return playeramount + "/" + maxplayeramount;
            });

            // Each coordinate keeps one decimal, and the three are separated by spaces.
            PlaceholderHandler.registerChatPlaceholder("pos", player -> {
                return String.format("%.1f %.1f %.1f", player.getX(), player.getY(), player.getZ());
            });
            PlaceholderHandler.registerPlayerPlaceholder("ping", player -> String.valueOf(player.connection.latency()));

            PlaceholderHandler.registerChatPlaceholder("dimension", player -> {
                return DimensionNamesConfig.handleNameFromNamespace(player.level().dimension().location().toString());
            });

            PlaceholderHandler.registerChatPlaceholder("biome", player -> {
                ServerLevel level = player.serverLevel();
                BlockPos bPos = player.blockPosition();
                Holder<Biome> biomeHolder = level.getBiome(bPos);
                // A biome holder with no registry key yields the literal text "null" instead of a
                // configured name.
                ResourceKey<Biome> biomeKey = biomeHolder.unwrapKey().orElse(null);
                return biomeKey != null ? BiomeNamesConfig.handleNameFromNamespace(biomeKey.location().toString()) : "null";
            });
        });

    }
}
