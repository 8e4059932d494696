/*
 * Maps biome identifiers such as "minecraft:plains" to display names kept in a JSON file under
 * stopwatchserverutils/chatconfig. That directory is relative to the working directory and is
 * shared with the chat configuration. init creates the directory and writes a default mapping only
 * when the file is absent, so hand edits survive restarts. handleNameFromNamespace reads the file
 * afresh on every call, so edits apply without a reload, and it falls back to the identifier it
 * was given whenever no name can be found.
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

public class BiomeNamesConfig
{
    /**
     * Pretty printing writes the generated default file with one entry per line, which keeps it
     * editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory; ChatConfigHandler
     * uses this same directory for its own file.
     */
    private static final Path CONFIG_DIR = Paths.get("stopwatchserverutils", "chatconfig");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("biomeconfig.json");

    public static void init()
    {
        try
        {
            if (!Files.exists(CONFIG_DIR))
            {
                // createDirectories also builds the missing parent stopwatchserverutils folder.
                Files.createDirectories(CONFIG_DIR);
            }

            // An existing file is never overwritten, so custom names are kept; deleting the file
            // makes the next init write the defaults again.
            if (!Files.exists(CONFIG_FILE))
            {
                Files.writeString(CONFIG_FILE, GSON.toJson(createDefaultConfig()));
            }
        }
        catch (Exception e)
        {
            // Failures are only printed and init returns normally; later lookups then find no file
            // and hand back raw identifiers.
            e.printStackTrace();
        }
    }

    /**
     * Builds the mapping written on first run: each key is a biome identifier and each value is
     * the text returned for it by handleNameFromNamespace.
     */
    private static JsonObject createDefaultConfig()
    {
        JsonObject config = new JsonObject();

        config.addProperty("minecraft:the_void", "The Void");
        config.addProperty("minecraft:plains", "Plains");
        config.addProperty("minecraft:sunflower_plains", "Sunflower Plains");
        config.addProperty("minecraft:snowy_plains", "Snowy Plains");
        config.addProperty("minecraft:ice_spikes", "Ice Spikes");
        config.addProperty("minecraft:desert", "Desert");
        config.addProperty("minecraft:swamp", "Swamp");
        config.addProperty("minecraft:mangrove_swamp", "Mangrove Swamp");
        config.addProperty("minecraft:forest", "Forest");
        config.addProperty("minecraft:flower_forest", "Flower Forest");
        config.addProperty("minecraft:birch_forest", "Birch Forest");
        config.addProperty("minecraft:dark_forest", "Dark Forest");
        config.addProperty("minecraft:old_growth_birch_forest", "Old Growth Birch Forest");
        config.addProperty("minecraft:old_growth_pine_taiga", "Old Growth Pine Taiga");
        config.addProperty("minecraft:old_growth_spruce_taiga", "Old Growth Spruce Taiga");
        config.addProperty("minecraft:taiga", "Taiga");
        config.addProperty("minecraft:snowy_taiga", "Snowy Taiga");
        config.addProperty("minecraft:savanna", "Savanna");
        config.addProperty("minecraft:savanna_plateau", "Savanna Plateau");
        config.addProperty("minecraft:windswept_hills", "Windswept Hills");
        config.addProperty("minecraft:windswept_gravelly_hills", "Windswept Gravelly Hills");
        config.addProperty("minecraft:windswept_forest", "Windswept Forest");
        config.addProperty("minecraft:windswept_savanna", "Windswept Savanna");
        config.addProperty("minecraft:jungle", "Jungle");
        config.addProperty("minecraft:sparse_jungle", "Sparse Jungle");
        config.addProperty("minecraft:bamboo_jungle", "Bamboo Jungle");
        config.addProperty("minecraft:badlands", "Badlands");
        config.addProperty("minecraft:eroded_badlands", "Eroded Badlands");
        config.addProperty("minecraft:wooded_badlands", "Wooded Badlands");
        config.addProperty("minecraft:meadow", "Meadow");
        config.addProperty("minecraft:cherry_grove", "Cherry Grove");
        config.addProperty("minecraft:grove", "Grove");
        config.addProperty("minecraft:snowy_slopes", "Snowy Slopes");
        config.addProperty("minecraft:frozen_peaks", "Frozen Peaks");
        config.addProperty("minecraft:ocean", "Ocean");
        config.addProperty("minecraft:deep_ocean", "Deep Ocean");
        config.addProperty("minecraft:frozen_ocean", "Frozen Ocean");
        config.addProperty("minecraft:deep_frozen_ocean", "Deep Frozen Ocean");
        config.addProperty("minecraft:cold_ocean", "Cold Ocean");
        config.addProperty("minecraft:deep_cold_ocean", "Deep Cold Ocean");
        config.addProperty("minecraft:lukewarm_ocean", "Lukewarm Ocean");
        config.addProperty("minecraft:deep_lukewarm_ocean", "Deep Lukewarm Ocean");
        config.addProperty("minecraft:warm_ocean", "Warm Ocean");
        config.addProperty("minecraft:mushroom_fields", "Mushroom Fields");
        config.addProperty("minecraft:dripstone_caves", "Dripstone Caves");
        config.addProperty("minecraft:lush_caves", "Lush Caves");
        config.addProperty("minecraft:deep_dark", "The Deep Dark");
        config.addProperty("minecraft:nether_wastes", "Nether Wastes");
        config.addProperty("minecraft:soul_sand_valley", "Soul Sand Valley");
        config.addProperty("minecraft:basalt_deltas", "Basalt Deltas");
        config.addProperty("minecraft:crimson_forest", "Crimson Forest");
        config.addProperty("minecraft:warped_forest", "Warped Forest");
        config.addProperty("minecraft:the_end", "The End");
        config.addProperty("minecraft:end_midlands", "End Midlands");
        config.addProperty("minecraft:end_highlands", "End Highlands");
        config.addProperty("minecraft:small_end_islands", "Small End Islands");
        config.addProperty("minecraft:end_barrens", "End Barrens");

        return config;
    }

    /**
     * Returns the configured name for an identifier. For example, "minecraft:deep_dark" gives "The
     * Deep Dark" with the default file, while an unlisted "modid:foo" comes back unchanged.
     */
    public static String handleNameFromNamespace(String namespace)
    {
        // Preset to the input so that every failure path returns the identifier itself: a missing
        // file, malformed JSON or no matching key.
        String returnVal = namespace;
        try
        {
            // Each call costs one disk read and parse, but edits to the file take effect on the
            // very next lookup.
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : config.entrySet())
            {
                // An exact, case-sensitive key match, so "Minecraft:plains" would not match; the
                // result is the same as a direct get on the key, found by linear scan.
                if (entry.getKey().equals(namespace))
                {
                    // getAsString throws for an object or array value; the catch then leaves
                    // returnVal as the identifier.
                    returnVal = entry.getValue().getAsString();
                    break;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnVal;
    }

}
