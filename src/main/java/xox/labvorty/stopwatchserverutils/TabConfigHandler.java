/*
 * Keeps a JSON file of tab-list header and footer lines under stopwatchserverutils/tabconfig,
 * relative to the working directory. init creates the folder and a default file only when they are
 * missing, so an existing file is never overwritten. getHeaders and getFooters reread and parse
 * the file on every call, so edits take effect without a restart. Each returns the "lines" array
 * of its section as strings. Errors are printed and swallowed, and a reader returns the lines
 * collected before the failure, or an empty list if the file is missing or malformed.
 */
package xox.labvorty.stopwatchserverutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TabConfigHandler {

    /**
     * Pretty printing only shapes the default file that init writes; parsing ignores it.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_DIR = Paths.get("stopwatchserverutils", "tabconfig");

    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("tabconfig.json");

    public static void init() {
        try {
            // Создаем папку, если не существует
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            // Создаем конфиг, если не существует
            if (!Files.exists(CONFIG_FILE)) {
                JsonObject defaultConfig = createDefaultConfig();
                Files.writeString(CONFIG_FILE, GSON.toJson(defaultConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"header":{"lines":["ServerName"]},"footer":{"lines":["ServerStats"]}}, the layout
     * that both readers expect.
     */
    private static JsonObject createDefaultConfig() {
        JsonObject config = new JsonObject();

        // Настройка хедера по умолчанию
        JsonObject header = new JsonObject();
        JsonArray headerLines = new JsonArray();
        headerLines.add("ServerName");
        header.add("lines", headerLines);

        // Настройка футера
        JsonObject footer = new JsonObject();
        JsonArray footerLines = new JsonArray();
        footerLines.add("ServerStats");
        footer.add("lines", footerLines);

        config.add("header", header);
        config.add("footer", footer);
        return config;
    }

    public static List<String> getHeaders() {
        List<String> lines = new ArrayList<>();
        try {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            JsonObject elementObj = config.getAsJsonObject("header");
            JsonArray linesArray = elementObj.getAsJsonArray("lines");
            for (JsonElement line : linesArray) {
                // getAsString throws on an array or object entry, which ends the loop and leaves
                // only the lines read before it.
                lines.add(line.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static List<String> getFooters() {
        List<String> lines = new ArrayList<>();
        try {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            JsonObject elementObj = config.getAsJsonObject("footer");
            JsonArray linesArray = elementObj.getAsJsonArray("lines");
            for (JsonElement line : linesArray) {
                lines.add(line.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }
}
