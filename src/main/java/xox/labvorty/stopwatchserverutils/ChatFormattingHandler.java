/*
 * Takes over every server chat message and routes it to one channel. The first configured
 * non-local prefix found at the start of the text picks the channel, with local as the default,
 * and the prefix is stripped. If the sender lacks access to that channel, the message falls back
 * to local. The vanilla broadcast is then cancelled. The channel's format string gets {prefix},
 * {suffix}, {name} and {message} filled in, is turned into styled text by PlaceholderHandler, and
 * is sent to the channel's recipients and the sender. Admin access is checked either by vanilla
 * operator level or by a LuckPerms node, depending on config.
 */
package xox.labvorty.stopwatchserverutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

public class ChatFormattingHandler {
    /**
     * Matches one opening hover or click tag with its argument, or one closing tag of either kind.
     */
    private static final Pattern INTERACTIVE_TAG_PATTERN = Pattern.compile(
            "<(hoverevent|clickevent):[^>]+>|</(hoverevent|clickevent)>"
    );

    /**
     * Removes tags repeatedly until a pass changes nothing, because removing one tag can join the
     * text around it into a new tag; for example "<click<clickevent:a>event:b>" becomes
     * "<clickevent:b>" after one pass and "" after the next.
     */
    private static String stripInteractiveTags(String text) {
        String previous;
        do {
            previous = text;
            text = INTERACTIVE_TAG_PATTERN.matcher(text).replaceAll("");
        } while (!text.equals(previous));
        return text;
    }

    @SubscribeEvent
    public void playerSentChat(ServerChatEvent event) {
        ServerPlayer sender = event.getPlayer();
        MinecraftServer server = sender.getServer();
        PlayerList playerList = server.getPlayerList();

        String messageRaw = event.getRawText();
        ChatConfigHandler.getFormats();
        Map<String, String> prefixes = ChatConfigHandler.getPrefixes();
        String messageFormat = ChatConfigHandler.getFormatLocal();
        String messageType = "local";

        for (Map.Entry<String, String> entry : prefixes.entrySet()) {
            // The first entry whose value starts the text wins, in the map's iteration order; the
            // local entry is skipped so local stays the no-prefix default. Example: with a global
            // prefix "!", "!hi" becomes "hi" in the global channel.
            if (!messageRaw.startsWith(entry.getValue()) || entry.getKey().equals("local")) continue;
            // Pattern.quote makes regex characters in a prefix such as "!" or "$" match literally;
            // since startsWith passed, the occurrence removed is the leading one.
            messageRaw = messageRaw.replaceFirst(Pattern.quote(entry.getValue()), "");
            messageType = entry.getKey();
            messageFormat = ChatConfigHandler.getFormatter(messageType);
            break;
        }

        List<Boolean> customChatFlags = ChatConfigHandler.getPermissionsData(messageType);
        int distance = ChatConfigHandler.getDistance(messageType);
        int permission = Mth.clamp(ChatConfigHandler.getPermission(messageType), 0, 4);
        int localDistance = ChatConfigHandler.getLocalChatDistance();

        boolean useVanillaPermissionForAdmin = ChatConfigHandler.getAdminPermissionType();
        int permissionAdmin = Mth.clamp(ChatConfigHandler.getVanillaPermissionLevel(), 0, 4);
        String lppermission = ChatConfigHandler.getLuckPermsPermission();

        // Fall back to local chat when the sender lacks access to the chosen channel
        if ((sender.getServer().getProfilePermissions(sender.getGameProfile()) < permission && !messageType.equals("local") && !messageType.equals("admin")
                && !messageType.equals("global")) || (sender.getServer().getProfilePermissions(sender.getGameProfile()) < permissionAdmin && useVanillaPermissionForAdmin
                && messageType.equals("admin")) || (!LuckPermsDataAccess.doesPlayerHavePermission(sender, lppermission) && !useVanillaPermissionForAdmin && messageType.equals("admin"))) {
            // Global never falls back; custom channels are checked against their own clamped
            // level, and admin against either the vanilla admin level or the LuckPerms node.
            messageType = "local";
            messageFormat = ChatConfigHandler.getFormatLocal();

            sender.sendSystemMessage(PlaceholderHandler.parseGradient(ChatConfigHandler.getNoaccessMessage()));
        }

        // Cancelling stops the vanilla chat broadcast, so players receive only the system messages
        // built below.
        event.setCanceled(true);
        // Local recipients are other players in the sender's level within localDistance blocks;
        // the sender is left out here and is sent the message separately.
        List<ServerPlayer> nearbyPlayers = sender.serverLevel().players().stream()
                .filter(player -> player != sender)
                .filter(player -> player.level() == sender.level())
                .filter(player -> player.distanceTo(sender) <= localDistance)
                .toList();

        // Each flag enables one filter: index 0 keeps players in the sender's level, index 1 those
        // within the channel distance, index 2 those with the channel's permission level. A false
        // flag lets everyone through, and the list needs at least three entries.
        List<ServerPlayer> customPlayers = playerList.getPlayers().stream()
                .filter(player -> player != sender)
                .filter(player -> customChatFlags.get(0) ? player.level() == sender.level() : true)
                .filter(player -> customChatFlags.get(1) ? player.distanceTo(sender) <= distance : true)
                .filter(player -> customChatFlags.get(2) ? player.hasPermissions(permission) : true)
                .toList();

        List<ServerPlayer> adminPlayers = playerList.getPlayers().stream()
                .filter(player -> player != sender)
                .filter(player -> useVanillaPermissionForAdmin ? player.getServer().getProfilePermissions(player.getGameProfile()) >= permissionAdmin : LuckPermsDataAccess.doesPlayerHavePermission(player, lppermission))
                .toList();

        MutableComponent handledMessage = Component.empty();

        Map<String, String> messageParts = new HashMap<>();
        messageParts.put("prefix", PlaceholderHandler.parsePlayerPlaceholders("%lpprefix%", sender));
        messageParts.put("suffix", PlaceholderHandler.parsePlayerPlaceholders("%lpsuffix%", sender));
        messageParts.put("name", PlaceholderHandler.parsePlayerPlaceholders("%name%", sender));
        // Hover and click tags are stripped from the player's own text before chat placeholders
        // run, so typed text cannot add interactive events, while color and formatting tags still
        // work.
        messageParts.put("message", PlaceholderHandler.parseChatPlaceholders(stripInteractiveTags(messageRaw), sender));

        String formattedMessage = messageFormat;
        for (Map.Entry<String, String> entry : messageParts.entrySet()) {
            String placeholder = "{" + entry.getKey() + "}";
            if (formattedMessage.contains(placeholder)) {
                formattedMessage = formattedMessage.replace(placeholder, entry.getValue());
            }
        }

        handledMessage.append(PlaceholderHandler.parseGradient(formattedMessage));

        if (messageType.equals("local")) {
            for (ServerPlayer player : nearbyPlayers) {
                player.sendSystemMessage(handledMessage);
            }

            // When nobody else would receive it, the sender is told the message went unheard, then
            // still sees it.
            if (nearbyPlayers.isEmpty()) {
                sender.sendSystemMessage(PlaceholderHandler.parseGradient(ChatConfigHandler.getUnheardMessage()));
            }

            sender.sendSystemMessage(handledMessage);
        }

        else if (messageType.equals("global")) {
            // Global reaches every online player, the sender included; false sends it as a chat
            // line rather than an action-bar overlay.
            playerList.broadcastSystemMessage(handledMessage, false);
        }

        else if (messageType.equals("admin")) {
            for (ServerPlayer player : adminPlayers) {
                player.sendSystemMessage(handledMessage);
            }

            if (adminPlayers.isEmpty()) {
                sender.sendSystemMessage(PlaceholderHandler.parseGradient(ChatConfigHandler.getUnheardMessage()));
            }

            sender.sendSystemMessage(handledMessage);
        }

        else {
            // Every custom type chosen by the prefix loop is a key of this map, so the matching
            // entry is always found.
            for (Map.Entry<String, String> entry : prefixes.entrySet()) {
                if (!entry.getKey().equals(messageType)) continue;
                for (ServerPlayer player : customPlayers) {
                    player.sendSystemMessage(handledMessage);
                }

                if (customPlayers.isEmpty()) {
                    sender.sendSystemMessage(PlaceholderHandler.parseGradient(ChatConfigHandler.getUnheardMessage()));
                }

                sender.sendSystemMessage(handledMessage);
                break;
            }
        }
    }
}
