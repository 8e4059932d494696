// The stand-in host, not NeoForge's code: it loads the mod the way NeoForge does, as a client with
// its integrated server, and lets its console play the players. It prints what each client gets.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public class Host {
    /**
     * Always the client, so only subscribers whose sides include CLIENT are registered, while
     * NeoForge takes the side from how the game was started.
     */
    private static final Dist DIST = Dist.CLIENT;
    private final PrintStream out;
    private MinecraftServer server;
    private LuckPermsStandIn luckPerms;

    public Host(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(System.out);
        host.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && host.command(line)) {
            System.out.flush();
        }
    }

    public void start() throws Exception {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        loadMod(modBus);
        List<Runnable> mainThreadWork = new ArrayList<>();
        modBus.post(new FMLCommonSetupEvent(mainThreadWork));
        // Setup listeners and queued work all run here on one thread, while NeoForge may run
        // different mods' setup listeners in parallel.
        mainThreadWork.forEach(Runnable::run);
        luckPerms = LuckPermsStandIn.install();
        server = new MinecraftServer(out);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
    }

    /** Creates the @Mod class of the classpath root that holds the mods.toml, and registers its @EventBusSubscriber classes. */
    private void loadMod(IEventBus modBus) throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
            if (type.isAnnotationPresent(Mod.class)) {
                Constructor<?> constructor = type.getConstructors()[0];
                // Supplies only the IEventBus and Dist parameters and null for any other, while
                // NeoForge also injects the mod's container.
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                        .map(parameter -> parameter == IEventBus.class ? modBus : parameter == Dist.class ? DIST : null).toArray());
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(DIST)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    /** Runs one console command; false after stop. */
    public boolean command(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "join" -> join(words);
                case "lp" -> luckPerms(line.trim().split(" +", 4));
                case "chat" -> {
                    String[] chat = line.trim().split(" +", 3);
                    ServerPlayer player = player(chat[1]);
                    if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, chat[2])).isCanceled()) {
                        // Broadcasts the raw text as a system message, while NeoForge broadcasts
                        // the chat message that listeners left on the event.
                        server.getPlayerList().broadcastSystemMessage(Component.literal("<" + chat[1] + "> " + chat[2]), false);
                    }
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tickServer();
                    }
                }
                case "nametag" -> {
                    ServerPlayer player = player(words[1]);
                    // Fires the event on the game bus when asked, while NeoForge fires it on the
                    // client each time a name tag renders.
                    out.println(words[1] + " name tag: " + NeoForge.EVENT_BUS.post(new RenderNameTagEvent(player, player.getName())).getContent());
                }
                case "" -> { }
                default -> out.println("Unknown command: " + words[0]
                        + " (join <name> [<x> <y> <z> [<dimension> [<op level>]]], lp <name> prefix|suffix|permission <text>, chat <name> <text>, tick [<n>], nametag <name>, stop)");
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private void join(String[] words) {
        boolean at = words.length > 4;
        ResourceLocation dimension = ResourceLocation.parse(words.length > 5 ? words[5] : "minecraft:overworld");
        ServerLevel level = server.getLevel(new ResourceKey<>(dimension));
        if (level == null) {
            throw new IllegalArgumentException("no dimension " + dimension);
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, words[1]);
        server.op(profile, words.length > 6 ? Integer.parseInt(words[6]) : 0);
        server.getPlayerList().placeNewPlayer(new ServerPlayer(server, level, profile, at ? Double.parseDouble(words[2]) : 0,
                at ? Double.parseDouble(words[3]) : 64, at ? Double.parseDouble(words[4]) : 0));
        out.println(words[1] + " joined the game in " + dimension);
    }

    private void luckPerms(String[] words) {
        UUID user = player(words[1]).getUUID();
        switch (words[2]) {
            case "prefix" -> luckPerms.setPrefix(user, words[3]);
            case "suffix" -> luckPerms.setSuffix(user, words[3]);
            case "permission" -> luckPerms.grant(user, words[3]);
            default -> throw new IllegalArgumentException("lp takes prefix, suffix or permission");
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }
}
