/*
 * Checks that every config getter falls back to its built-in default in two cases: when its file
 * is gone, and when the file holds JSON cut off mid-value.
 */
package xox.labvorty.stopwatchserverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigRulesTest {
    @Test
    void gettersFallBackOnAMissingOrMalformedFile() throws Exception {
        // Starting a game writes the four default files first, so the deletions below find them.
        // Files.delete would throw on an absent file.
        new Game();
        List<Path> files = List.of(Game.CONFIG.resolve(JobsTest.CHAT), Game.CONFIG.resolve(JobsTest.TAB),
                Game.CONFIG.resolve("chatconfig/dimensionconfig.json"), Game.CONFIG.resolve("chatconfig/biomeconfig.json"));
        // The first pass deletes all four files. The second recreates them with an unfinished
        // object that cannot be parsed.
        for (boolean missing : new boolean[] {true, false}) {
            for (Path file : files) {
                if (missing) {
                    Files.delete(file);
                } else {
                    Files.writeString(file, "{\"unheardMessage\": ");
                }
            }
            assertEquals("", ChatConfigHandler.getUnheardMessage());
            assertEquals(false, ChatConfigHandler.getAdminPermissionType());
            assertEquals(4, ChatConfigHandler.getVanillaPermissionLevel());
            assertEquals("admin", ChatConfigHandler.getLuckPermsPermission());
            assertEquals(16, ChatConfigHandler.getDistance("exampleChatOne"));
            assertEquals(48, ChatConfigHandler.getLocalChatDistance());
            assertEquals(List.of(true, true, true), ChatConfigHandler.getPermissionsData("global"));
            assertEquals(Map.of("local", "", "global", "", "admin", ""), ChatConfigHandler.getPrefixes());
            assertEquals(List.of(), TabConfigHandler.getFooters());
            // With no name mapping to read, a dimension or biome id comes back unchanged.
            assertEquals("minecraft:the_end", DimensionNamesConfig.handleNameFromNamespace("minecraft:the_end"));
            assertEquals("minecraft:plains", BiomeNamesConfig.handleNameFromNamespace("minecraft:plains"));
        }
    }
}
