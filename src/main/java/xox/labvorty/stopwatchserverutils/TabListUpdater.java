/*
 * Refreshes the tab list from the server side. Every 22nd server tick it builds a header and
 * footer for each online player from the configured lines, expanding that player's placeholders
 * and gradients. It sends them in a tab-list packet and then has the player's list name
 * recomputed, which fires the name-format event handled here to wrap the name in the LuckPerms
 * prefix and suffix. Both handlers are instance methods, so they run only once an instance is
 * registered on an event bus.
 */
package xox.labvorty.stopwatchserverutils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class TabListUpdater {
    /**
     * The counter is static, so every instance shares it.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public void tabUpdate(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        // The counter climbs from 0 to 21 over 21 ticks, and the 22nd tick sends and resets it to
        // 0, so updates come every 22 ticks.
        if (tickCounter > 20) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                MutableComponent header = Component.empty();
                MutableComponent footer = Component.empty();

                // The config file is read again for each player on each update.
                List<String> headers = TabConfigHandler.getHeaders();
                List<String> footers = TabConfigHandler.getFooters();

                for (int i = 0; i < headers.size(); i++) {
                    // Lines are joined with newlines, with none before the first, so an empty list
                    // leaves an empty header or footer.
                    if (i != 0) {
                        header.append(Component.literal("\n"));
                    }
                    header.append(PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders(headers.get(i), player)));
                }
                for (int i = 0; i < footers.size(); i++) {
                    if (i != 0) {
                        footer.append(Component.literal("\n"));
                    }
                    footer.append(PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders(footers.get(i), player)));
                }
                player.connection.send(new ClientboundTabListPacket(header, footer));
                player.refreshTabListName();
            }
            tickCounter = 0;
        } else {
            tickCounter++;
        }
    }

    @SubscribeEvent
    public void updateTabName(PlayerEvent.TabListNameFormat event) {
        // The event entity must be a ServerPlayer, or this cast throws ClassCastException.
        Component prefix = PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders("%lpprefix%", (ServerPlayer) event.getEntity()));
        Component suffix = PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders("%lpsuffix%", (ServerPlayer) event.getEntity()));
        MutableComponent resultName = Component.empty();
        resultName.append(prefix);
        resultName.append(Component.literal(" "));
        resultName.append(event.getEntity().getName());
        resultName.append(Component.literal(" "));
        resultName.append(suffix);
        event.setDisplayName(resultName);
    }
}
