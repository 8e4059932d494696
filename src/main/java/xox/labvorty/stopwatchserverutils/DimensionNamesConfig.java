/*
 * Maps dimension ids to display names through a JSON file at
 * stopwatchserverutils/chatconfig/dimensionconfig.json, resolved against the process working
 * directory. init writes a pretty-printed default for the three vanilla dimensions only when the
 * file is missing, so edited names survive restarts. Lookups reread the file on every call.
 */
package xox.labvorty.stopwatchserverutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class DimensionNamesConfig {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static final Path CONFIG_DIR = Paths.get("stopwatchserverutils", "chatconfig");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("dimensionconfig.json");

    public static void init() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            if (!Files.exists(CONFIG_FILE)) {
                Files.writeString(CONFIG_FILE, GSON.toJson(createDefaultConfig()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject createDefaultConfig() {
        JsonObject config = new JsonObject();

        config.addProperty("minecraft:overworld", "Overworld");
        config.addProperty("minecraft:the_nether", "The Nether");
        config.addProperty("minecraft:the_end", "The End");

        return config;
    }

    /**
     * Returns the configured name for an exact id match, such as "The Nether" for
     * "minecraft:the_nether", or the id itself when no entry matches or the file cannot be read or
     * parsed.
     */
    public static String handleNameFromNamespace(String namespace) {
        String returnVal = namespace;

        try {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                if (!entry.getKey().equals(namespace)) continue;
                returnVal = entry.getValue().getAsString();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnVal;
    }
}
