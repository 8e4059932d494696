package xox.labvorty.stopwatchserverutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.Host;

/**
 * The mod as the stand-in host loads it, in the test working directory, played from the host's
 * console.
 */
class Game {
    static final Path CONFIG = Path.of("stopwatchserverutils");
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Host host = new Host(new PrintStream(output, true, StandardCharsets.UTF_8));
    int ticks;

    /** A game with fresh default configs. */
    Game() throws Exception {
        this(false);
    }

    Game(boolean keepConfigs) throws Exception {
        if (!keepConfigs && Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        host.start();
    }

    /** Runs console commands; returns what they printed. */
    String run(String... commands) {
        output.reset();
        for (String command : commands) {
            host.command(command);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Ticks until the tab list refreshes, 22 ticks at most; returns what the last tick printed. */
    String tickUntilTabList() {
        String printed = "";
        while (!printed.contains("tab list:") && ticks < 22) {
            printed = run("tick");
            ticks++;
        }
        return printed;
    }

    /** Sets a key of a config file, "a.b" for key b of object a, to a JSON value. */
    static void set(String file, String key, String json) throws IOException {
        Path path = CONFIG.resolve(file);
        JsonObject config = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        String[] keys = key.split("\\.");
        JsonObject parent = config;
        for (int i = 0; i < keys.length - 1; i++) {
            parent = parent.getAsJsonObject(keys[i]);
        }
        parent.add(keys[keys.length - 1], JsonParser.parseString(json));
        Files.writeString(path, config.toString());
    }
}
