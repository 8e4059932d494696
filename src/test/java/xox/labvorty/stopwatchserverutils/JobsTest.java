/*
 * Runs each feature of the mod end to end, with fresh default configs unless a test says
 * otherwise. Console commands join players at given coordinates, dimensions and op levels, set
 * LuckPerms prefixes, suffixes and nodes, then chat, tick or render name tags. Assertions match
 * the plain text and JSON printed for each player. Several tests edit a config with Game.set
 * between commands to show that the change takes effect on the next message or refresh.
 */
package xox.labvorty.stopwatchserverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** One test a job of JOBS.md, through the mod as the stand-in host loads it. */
class JobsTest {
    static final String CHAT = "chatconfig/chatconfig.json";
    static final String TAB = "tabconfig/tabconfig.json";

    @Test
    void configsAreWrittenAtServerStartAndExistingOnesKept() throws Exception {
        new Game();
        for (String file : List.of(TAB, CHAT, "chatconfig/dimensionconfig.json", "chatconfig/biomeconfig.json")) {
            // Every written file is pretty-printed, with a two-space indent before its first key.
            assertTrue(Files.readString(Game.CONFIG.resolve(file)).startsWith("{\n  \""), file);
        }
        Path tab = Game.CONFIG.resolve(TAB);
        Files.writeString(tab, "{}");
        // Restarting without wiping leaves an existing file as it is, even one holding only {}.
        new Game(true);
        assertEquals("{}", Files.readString(tab));
    }

    @Test
    void placeholdersAreRegisteredAtCommonSetup() throws Exception {
        Game game = new Game();
        // The expected values, in order, are: name, health 20.0, online 2, online of max 2/20,
        // ping 0, prefix and suffix joined as PS, then play time in hours, minutes and whole
        // seconds. Next come the play_time stat in ticks, 0 for an unknown stat, an error text for
        // a bad zone, and the UUID.
        Game.set(TAB, "header.lines", "['%name% %health% %online% %onlinewm% %ping% %lpprefix%%lpsuffix% %playtime%',"
                + "'%stat:minecraft:play_time% %stat:mod:unknown% %time-zone:XYZ% %uuid%']");
        game.run("join Alice", "join Bob 5 64 0", "lp Alice prefix P", "lp Alice suffix S");
        String uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8)).toString();
        // Play time grows by one per tick, so the stat equals game.ticks. For example, after 22
        // ticks it shows 22, and 22 / 20 gives 1s. The two lines are joined by the literal
        // backslash-n that toString prints.
        String printed = game.tickUntilTabList();
        assertTrue(printed.contains("Alice tab list: header Alice 20.0 2 2/20 0 PS 0h 0m " + game.ticks / 20 + "s\\n"
                + game.ticks + " 0 Invalid time zone: XYZ " + uuid + "  {"), printed);
    }

    @Test
    void localChatReachesPlayersInRangeAndTheSender() throws Exception {
        // Bob at 10 blocks hears and Carol at 500 does not. The sender sees their own line, and no
        // one gets the vanilla <Alice> form.
        String printed = new Game().run("join Alice", "join Bob 10 64 0", "join Carol 500 64 0", "chat Alice hello");
        assertTrue(printed.contains("Bob message: [L] Alice : hello  "), printed);
        assertTrue(printed.contains("Alice message: [L] Alice : hello  "), printed);
        assertFalse(printed.contains("Carol message") || printed.contains("<Alice>"), printed);
    }

    @Test
    void globalChatReachesEveryPlayer() throws Exception {
        Game game = new Game();
        // The default ! prefix reaches every player, in any dimension, and is removed from the
        // text.
        String printed = game.run("join Alice", "join Bob 10 64 0", "join Carol 500 64 0 minecraft:the_end", "chat Bob !hi all");
        for (String player : List.of("Alice", "Bob", "Carol")) {
            assertTrue(printed.contains(player + " message: [G] Bob : hi all  "), printed);
        }
        // The new prefix already works on the next message. Gson's JsonParser reads the
        // single-quoted value leniently.
        Game.set(CHAT, "globalChat.chatPrefix", "'?'");
        printed = game.run("chat Bob ?hi");
        assertTrue(printed.contains("Carol message: [G] Bob : hi  "), printed);
    }

    @Test
    void adminChatNeedsTheVanillaLevelOrTheLuckPermsNode() throws Exception {
        Game game = new Game();
        Game.set(CHAT, "adminChat.chatPrefix", "'#'");
        // Alice and Frank have op level 4 only, Bob has only the admin node, and Carol has both.
        // Carol at 900 blocks and Frank in the Nether still receive, so admin chat ignores
        // distance and dimension.
        game.run("join Alice 0 64 0 minecraft:overworld 4", "join Bob 5 64 0", "join Carol 900 64 0 minecraft:overworld 4",
                "lp Bob permission admin", "lp Carol permission admin", "join Frank 0 64 0 minecraft:the_nether 4");
        String printed = game.run("chat Alice #report");
        assertTrue(printed.contains("Carol message: [A] Alice : report") && printed.contains("Alice message: [A] Alice : report"), printed);
        assertTrue(printed.contains("Frank message: [A] Alice : report"), printed);
        assertFalse(printed.contains("Bob message"), printed);
        assertTrue(game.run("chat Bob #help").contains("Bob message: You do not have access to this chat!"));
        // Switching to the LuckPerms check changes who is in: Bob and Carol, not Alice.
        Game.set(CHAT, "adminChat.useVanillaPermission", "false");
        printed = game.run("chat Bob #report");
        assertTrue(printed.contains("Carol message: [A] Bob : report") && printed.contains("Bob message: [A] Bob : report"), printed);
        assertFalse(printed.contains("Alice message"), printed);
        printed = game.run("chat Alice #help");
        assertTrue(printed.contains("Alice message: You do not have access to this chat!"), printed);
        // A refused message still goes out as local chat, with the # removed, and reaches Bob 5
        // blocks away.
        assertTrue(printed.contains("Bob message: [L] Alice : help"), printed);
    }

    @Test
    void customChatFiltersRecipientsByLevelDistanceAndPermission() throws Exception {
        Game game = new Game();
        Game.set(CHAT, "customChats.exampleChatOne", "{chatPrefix: '@', messageFormat: '[C1] {name}: {message}', distance: 100,"
                + " permission: 2, onlySameLevel: true, onlyNearDistance: true, onlyWithPermission: true}");
        // Alice has level 2. Bob has level 3 at exactly 100 blocks and receives. Carol at 101 is
        // too far, Dave's level 1 is under the required 2, and Eve is in the Nether.
        game.run("join Alice 0 64 0 minecraft:overworld 2", "join Bob 100 64 0 minecraft:overworld 3", "join Carol 101 64 0 minecraft:overworld 2",
                "join Dave 1 64 0 minecraft:overworld 1", "join Eve 0 64 0 minecraft:the_nether 2");
        String printed = game.run("chat Alice @hi");
        assertTrue(printed.contains("Bob message: [C1] Alice: hi") && printed.contains("Alice message: [C1] Alice: hi"), printed);
        assertFalse(printed.contains("Carol message") || printed.contains("Dave message") || printed.contains("Eve message"), printed);
        printed = game.run("chat Dave @psst");
        assertTrue(printed.contains("Dave message: You do not have access to this chat!"), printed);
        // Dave is refused, and his text falls back to local chat with the @ removed.
        assertTrue(printed.contains("Alice message: [L] Dave : psst"), printed);
        Game.set(CHAT, "customChats.exampleChatOne.onlySameLevel", "false");
        // Eve stands at Alice's coordinates in another dimension. With the level rule off, the
        // distance rule passes for her.
        assertTrue(game.run("chat Alice @hi").contains("Eve message: [C1] Alice: hi"));
    }

    @Test
    void messageFormatIsFilledAndItsTagsStyled() throws Exception {
        Game game = new Game();
        // Tags in the format itself, such as this hover on the name, are kept. In the player's
        // text the hover tag is stripped, italic stays, and [pos] becomes the position.
        Game.set(CHAT, "localChat.messageFormat", "'{prefix} <hoverevent:tip>{name}</hoverevent> {suffix}: {message}'");
        String printed = game.run("join Alice", "lp Alice prefix <#FF0000>[A]</#0000FF>", "lp Alice suffix <bold>S</bold>",
                "chat Alice <italic>hi</italic> <hoverevent:x>there</hoverevent> [pos]");
        assertTrue(printed.contains("Alice message: [A] Alice S: hi there 0.0 64.0 0.0  {"), printed);
        // [ is the first of three gradient characters, so it takes the start colour.
        assertTrue(printed.contains("{\"text\":\"[\",\"color\":\"#FF0000\"}"), printed);
        assertTrue(printed.contains("{\"text\":\"Alice\",\"hoverEvent\":{\"action\":\"show_text\",\"contents\":{\"text\":\"tip\"}}}"), printed);
        // Bold stays false after the suffix's </bold>, so hi carries bold false along with its
        // italic.
        assertTrue(printed.contains("{\"text\":\"S\",\"bold\":true}") && printed.contains("{\"text\":\"hi\",\"bold\":false,\"italic\":true}"), printed);
        assertFalse(printed.contains("\"x\""), printed);
    }

    @Test
    void tabListHeaderAndFooterEvery22ndTickFromTheFileAsItIsThen() throws Exception {
        Game game = new Game();
        Game.set(TAB, "header.lines", "['<bold>Hi %name%</bold>', 'two']");
        Game.set(TAB, "footer.lines", "['%online% online']");
        game.run("join Alice", "join Bob 10 64 0");
        String printed = game.tickUntilTabList();
        assertTrue(printed.contains("Bob tab list: header Hi Bob\\ntwo  "), printed);
        assertTrue(printed.contains("{\"text\":\"Hi Bob\",\"bold\":true}"), printed);
        assertTrue(printed.contains("Alice tab list: header Hi Alice\\ntwo  ") && printed.contains("footer 2 online  "), printed);
        // After a refresh, the next 21 ticks print nothing. The 22nd does, with the header read
        // from the file as it was just changed.
        assertFalse(game.run("tick 21").contains("tab list:"));
        Game.set(TAB, "header.lines", "['Changed']");
        assertTrue(game.run("tick").contains("Alice tab list: header Changed  "));
    }

    @Test
    void tabListNamesCarryTheLuckPermsPrefixAndSuffix() throws Exception {
        Game game = new Game();
        game.run("join Alice", "lp Alice prefix <#00FF00>[P]</#00FF00>", "lp Alice suffix S");
        String printed = game.tickUntilTabList();
        assertTrue(printed.contains("Alice tab list name: [P] Alice S  "), printed);
        // A gradient whose two ends are the same colour gives every character that colour.
        assertTrue(printed.contains("{\"text\":\"P\",\"color\":\"#00FF00\"}"), printed);
    }

    @Test
    void nameTagsOfPlayersCarryThePrefixAndSuffixOthersKeepTheirOwn() throws Exception {
        Game game = new Game();
        String printed = game.run("join Alice", "lp Alice prefix [P]", "lp Alice suffix S", "nametag Alice");
        assertTrue(printed.contains("Alice name tag: [P] Alice S  "), printed);
        Component zombie = Component.literal("Zombie");
        RenderNameTagEvent event = new RenderNameTagEvent(new Entity("Zombie", UUID.randomUUID(), null, 0, 0, 0), zombie);
        // For a non-player entity the content stays the very same object, not an equal copy.
        assertSame(zombie, NeoForge.EVENT_BUS.post(event).getContent());
    }

    @Test
    void dimensionAndBiomeNamesComeFromTheirFilesAsTheyAreNow() throws Exception {
        Game game = new Game();
        game.run("join Alice 0 64 0 minecraft:the_nether");
        assertTrue(game.run("chat Alice [dimension] [biome]").contains("Alice message: [L] Alice : The Nether Nether Wastes  "));
        // An empty dimension file makes the name fall back to the raw id. The biome file's new
        // value shows on the very next message.
        Files.writeString(Game.CONFIG.resolve("chatconfig/dimensionconfig.json"), "{}");
        Game.set("chatconfig/biomeconfig.json", "minecraft:nether_wastes", "'Hot'");
        String printed = game.run("chat Alice [dimension] [biome]");
        assertTrue(printed.contains("Alice message: [L] Alice : minecraft:the_nether Hot  "), printed);
    }
}
