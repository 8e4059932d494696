/*
 * Creates and reads chatconfig.json, which defines a local, a global and an admin chat plus any
 * number of named custom chats, each with a prefix and a message format. init writes a default
 * file only when none exists. Every getter then reads and parses the whole file again, so edits
 * apply on the next call and nothing is cached between calls. Each getter catches its own
 * exceptions, prints the stack trace and returns a preset default when the file is missing,
 * malformed or lacks a key. getPrefixes and getFormats gather the per-chat getters into maps keyed
 * by chat name.
 */
package xox.labvorty.stopwatchserverutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatConfigHandler
{
    /**
     * Pretty printing writes the default file with one key per line, ready for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Paths.get("stopwatchserverutils", "chatconfig");
    /**
     * Lives beside biomeconfig.json in the same relative directory, which is resolved against the
     * working directory.
     */
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("chatconfig.json");


    public static void init()
    {
        try
        {
            if (!Files.exists(CONFIG_DIR))
            {
                Files.createDirectories(CONFIG_DIR);
            }

            // An existing file is never replaced, so hand edits persist; only a missing file gets
            // the defaults.
            if (!Files.exists(CONFIG_FILE))
            {
                Files.writeString(CONFIG_FILE, GSON.toJson(createDefaultConfig()));
            }
        }
        catch (Exception e)
        {
            // Errors are only printed; later getters then fall back to their preset defaults.
            e.printStackTrace();
        }
    }

    /**
     * The two example custom chats carry every key that the custom-chat getters read: chatPrefix,
     * messageFormat, distance, permission and the three only* flags. If a custom chat lacks one of
     * these keys, the getter that needs it falls back to its default.
     */
    private static JsonObject createDefaultConfig()
    {
        JsonObject config = new JsonObject();

        config.addProperty("unheardMessage", "No one received your message!");
        config.addProperty("noAccessMessage", "You do not have access to this chat!");

        JsonObject localChat = new JsonObject();
        localChat.addProperty("chatPrefix", "!!!does not require a prefix!!!");
        // The {prefix}, {name}, {suffix} and {message} placeholders are stored as plain text; no
        // method here substitutes them.
        localChat.addProperty("messageFormat", "[L]{prefix} {name} {suffix}: {message}");
        localChat.addProperty("distance", 48);

        JsonObject globalChat = new JsonObject();
        globalChat.addProperty("chatPrefix", "!");
        globalChat.addProperty("messageFormat", "[G]{prefix} {name} {suffix}: {message}");

        JsonObject adminChat = new JsonObject();
        adminChat.addProperty("chatPrefix", "YOUR PREFIX HERE");
        adminChat.addProperty("messageFormat", "[A]{prefix} {name} {suffix}: {message}");
        adminChat.addProperty("permissionName", "admin");
        // getVanillaPermissionLevel reads this level and getAdminPermissionType reads the flag
        // below it; getLuckPermsPermission reads permissionName.
        adminChat.addProperty("vanillaPermissionLevel", 4);
        adminChat.addProperty("useVanillaPermission", true);

        JsonObject customChats = new JsonObject();

        JsonObject exampleChat1 = new JsonObject();
        exampleChat1.addProperty("chatPrefix", "YOUR PREFIX HERE");
        exampleChat1.addProperty("messageFormat", "[C1]{prefix} {name} {suffix}: {message}");
        exampleChat1.addProperty("distance", 48);
        exampleChat1.addProperty("permission", 0);
        exampleChat1.addProperty("onlySameLevel", false);
        exampleChat1.addProperty("onlyNearDistance", false);
        exampleChat1.addProperty("onlyWithPermission", false);

        JsonObject exampleChat2 = new JsonObject();
        exampleChat2.addProperty("chatPrefix", "YOUR PREFIX HERE");
        exampleChat2.addProperty("messageFormat", "[C2]{prefix} {name} {suffix}: {message}");
        exampleChat2.addProperty("distance", 48);
        exampleChat2.addProperty("permission", 0);
        exampleChat2.addProperty("onlySameLevel", false);
        exampleChat2.addProperty("onlyNearDistance", false);
        exampleChat2.addProperty("onlyWithPermission", false);

        // Each key of customChats becomes the chat name that getFormatter, getDistance,
        // getPermission and getPermissionsData match against.
        customChats.add("exampleChatOne", exampleChat1);
        customChats.add("exampleChatTwo", exampleChat2);

        config.add("localChat", localChat);
        config.add("globalChat", globalChat);
        config.add("adminChat", adminChat);
        config.add("customChats", customChats);

        return config;
    }

    /**
     * Returns "" on any failure. A missing key also gives "", because get returns null and the
     * getAsString call on it throws inside the try.
     */
    public static String getUnheardMessage()
    {
        String message = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            message = config.get("unheardMessage").getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Follows the same pattern as getUnheardMessage for noAccessMessage, with "" as the fallback.
     */
    public static String getNoaccessMessage()
    {
        String message = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            message = config.get("noAccessMessage").getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Maps each custom chat name to its chatPrefix. Every entry must also hold readable
     * messageFormat and distance values. If an entry lacks one, the exception ends the loop, and
     * only the chats added before it are returned. A missing customChats section gives an empty
     * map.
     */
    public static Map<String, String> getCustomChats()
    {
        Map<String, String> prefixes = new HashMap<>();

        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            JsonObject customChats = config.getAsJsonObject("customChats");
            for (Map.Entry<String, JsonElement> entry : customChats.entrySet())
            {
                String name = entry.getKey();
                JsonObject chatData = entry.getValue().getAsJsonObject();
                String prefix = chatData.get("chatPrefix").getAsString();
                String formatter = chatData.get("messageFormat").getAsString();
                int distance = chatData.get("distance").getAsInt();
                prefixes.put(name, prefix);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return prefixes;
    }

    /**
     * Returns the useVanillaPermission flag. On any failure it returns false, even though the
     * default file stores true.
     */
    public static boolean getAdminPermissionType()
    {
        boolean returnVal = false;
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            JsonObject adminChat = config.getAsJsonObject("adminChat");
            returnVal = adminChat.get("useVanillaPermission").getAsBoolean();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * The fallback of 4 matches the value written to the default file.
     */
    public static int getVanillaPermissionLevel()
    {
        int returnVal = 4;
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            JsonObject adminChat = config.getAsJsonObject("adminChat");
            returnVal = adminChat.get("vanillaPermissionLevel").getAsInt();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * The fallback "admin" matches the default permissionName.
     */
    public static String getLuckPermsPermission()
    {
        String returnVal = "admin";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            JsonObject adminChat = config.getAsJsonObject("adminChat");
            returnVal = adminChat.get("permissionName").getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * The names "local", "global" and "admin" select the built-in sections, each guarded by has()
     * checks; any other name is looked up among the custom chats. An unknown name yields "". With
     * the default file, "exampleChatOne" gives "[C1]{prefix} {name} {suffix}: {message}". A custom
     * chat named "local" is never reached here, because the built-in branch is tested first.
     */
    public static String getFormatter(String name)
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            if (name.equals("local"))
            {
                if (config.has("localChat"))
                {
                    JsonObject local = config.getAsJsonObject("localChat");
                    if (local.has("messageFormat"))
                    {
                        returnValue = local.get("messageFormat").getAsString();
                    }
                }

            }
            else if (name.equals("global"))
            {
                if (config.has("globalChat"))
                {
                    JsonObject global = config.getAsJsonObject("globalChat");
                    if (global.has("messageFormat"))
                    {
                        returnValue = global.get("messageFormat").getAsString();
                    }
                }

            }
            else if (name.equals("admin"))
            {
                if (config.has("adminChat"))
                {
                    JsonObject admin = config.getAsJsonObject("adminChat");
                    if (admin.has("messageFormat"))
                    {
                        returnValue = admin.get("messageFormat").getAsString();
                    }
                }

            }
            else
            {
                // There is no has() guard here: a missing customChats section gives null, the
                // exception on entrySet is caught, and "" is returned.
                JsonObject customChats = config.getAsJsonObject("customChats");
                for (Map.Entry<String, JsonElement> entry : customChats.entrySet())
                {
                    if (name.equals(entry.getKey()))
                    {
                        JsonObject chatData = entry.getValue().getAsJsonObject();
                        returnValue = chatData.get("messageFormat").getAsString();
                        break;
                    }
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * For a custom chat, returns [onlySameLevel, onlyNearDistance, onlyWithPermission] in that
     * order, so callers must read the flags by position. An unknown name gives an empty list. A
     * chat missing any flag also gives an empty list, because the exception is thrown before the
     * first add.
     */
    public static List<Boolean> getPermissionsData(String name)
    {
        List<Boolean> data = new ArrayList<>();
        
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            
            JsonObject customChats = config.getAsJsonObject("customChats");
            for (Map.Entry<String, JsonElement> entry : customChats.entrySet())
            {
                if (name.equals(entry.getKey()))
                {
                    JsonObject chatData = entry.getValue().getAsJsonObject();
                    boolean onlySameLevel = chatData.get("onlySameLevel").getAsBoolean();
                    boolean onlyNearDistance = chatData.get("onlyNearDistance").getAsBoolean();
                    boolean onlyWithPermission = chatData.get("onlyWithPermission").getAsBoolean();

                    data.add(onlySameLevel);
                    data.add(onlyNearDistance);
                    data.add(onlyWithPermission);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The built-in chats do not appear in customChats, so they skip the loop and get three
        // true flags. This check runs after the try, so it applies even when the file cannot be
        // read. A custom chat named local, global or admin would get its own three flags followed
        // by three trues.
        if (name.equals("local") || name.equals("global") || name.equals("admin"))
        {
            data.add(true);
            data.add(true);
            data.add(true);
        }

        return data;
    }

    /**
     * Looks only in customChats, returning 16 for unknown names, including "local"; the local
     * chat's distance comes from getLocalChatDistance.
     */
    public static int getDistance(String name)
    {
        int data = 16;
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            JsonObject customChats = config.getAsJsonObject("customChats");
            for (Map.Entry<String, JsonElement> entry : customChats.entrySet())
            {
                if (name.equals(entry.getKey()))
                {
                    JsonObject chatData = entry.getValue().getAsJsonObject();
                    data = chatData.get("distance").getAsInt();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The fallback of 48 matches the local distance in the default file, and it applies when the
     * section or key is absent.
     */
    public static int getLocalChatDistance()
    {
        int data = 48;
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("localChat"))
            {
                JsonObject local = config.getAsJsonObject("localChat");
                if (local.has("distance"))
                {
                    data = local.get("distance").getAsInt();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the custom chat's integer permission value; unknown names, a missing key or an
     * unreadable file give 0.
     */
    public static int getPermission(String name)
    {
        int data = 0;
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);

            JsonObject customChats = config.getAsJsonObject("customChats");
            for (Map.Entry<String, JsonElement> entry : customChats.entrySet())
            {
                if (name.equals(entry.getKey()))
                {
                    JsonObject chatData = entry.getValue().getAsJsonObject();
                    data = chatData.get("permission").getAsInt();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Gives the same result as getFormatter("local"): "" when the section or key is missing.
     */
    public static String getFormatLocal()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("localChat"))
            {
                JsonObject local = config.getAsJsonObject("localChat");
                if (local.has("messageFormat"))
                {
                    returnValue = local.get("messageFormat").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Gives the same result as getFormatter("global").
     */
    public static String getFormatGlobal()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("globalChat"))
            {
                JsonObject global = config.getAsJsonObject("globalChat");
                if (global.has("messageFormat"))
                {
                    returnValue = global.get("messageFormat").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Gives the same result as getFormatter("admin").
     */
    public static String getFormatAdmin()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("adminChat"))
            {
                JsonObject admin = config.getAsJsonObject("adminChat");
                if (admin.has("messageFormat"))
                {
                    returnValue = admin.get("messageFormat").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Returns the local chat's prefix string exactly as stored, or "" when it is absent.
     */
    public static String getPrefixLocal()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("localChat"))
            {
                JsonObject local = config.getAsJsonObject("localChat");
                if (local.has("chatPrefix"))
                {
                    returnValue = local.get("chatPrefix").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Returns the global prefix, which is "!" in the default file, or "" when it is absent.
     */
    public static String getPrefixGlobal()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("globalChat"))
            {
                JsonObject global = config.getAsJsonObject("globalChat");
                if (global.has("chatPrefix"))
                {
                    returnValue = global.get("chatPrefix").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Returns the admin prefix; the default file holds a placeholder text that should be replaced.
     */
    public static String getPrefixAdmin()
    {
        String returnValue = "";
        try
        {
            JsonObject config = GSON.fromJson(Files.readString(CONFIG_FILE), JsonObject.class);
            if (config.has("adminChat"))
            {
                JsonObject admin = config.getAsJsonObject("adminChat");
                if (admin.has("chatPrefix"))
                {
                    returnValue = admin.get("chatPrefix").getAsString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Covers only the three built-in chats, at three file reads per call; custom chat formats must
     * be fetched by name through getFormatter.
     */
    public static Map<String, String> getFormats()
    {
        Map<String, String> formats = new HashMap<>();
        formats.put("local", getFormatLocal());
        formats.put("global", getFormatGlobal());
        formats.put("admin", getFormatAdmin());

        return formats;
    }

    /**
     * Built-in prefixes go in first and the custom ones are added after them with putAll. A custom
     * chat named "local" therefore replaces the local prefix in the result. Each call reads the
     * file four times.
     */
    public static Map<String, String> getPrefixes()
    {
        Map<String, String> prefixes = new HashMap<>();
        prefixes.put("local", getPrefixLocal());
        prefixes.put("global", getPrefixGlobal());
        prefixes.put("admin", getPrefixAdmin());

        Map<String, String> custom = getCustomChats();
        prefixes.putAll(custom);

        return prefixes;
    }

}
