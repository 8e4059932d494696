package xox.labvorty.stopwatchserverutils;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's entry point: registers the handlers whose @SubscribeEvent methods are instance
 * methods. The static ones are found through @EventBusSubscriber.
 */
@Mod("stopwatchserverutils")
public class StopwatchServerUtils {
    public StopwatchServerUtils() {
        NeoForge.EVENT_BUS.register(new ChatFormattingHandler());
        NeoForge.EVENT_BUS.register(new TabListUpdater());
    }
}
