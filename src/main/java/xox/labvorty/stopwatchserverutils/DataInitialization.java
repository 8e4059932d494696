/*
 * Registers four static listeners on the game bus for the server-about-to-start event. Each
 * listener calls one config class's init, so those settings are prepared before the server
 * finishes starting.
 */
package xox.labvorty.stopwatchserverutils;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
public class DataInitialization {
    @SubscribeEvent
    public static void tabInit(ServerAboutToStartEvent event) {
        TabConfigHandler.init();
    }

    @SubscribeEvent
    public static void chatInit(ServerAboutToStartEvent event) {
        ChatConfigHandler.init();
    }

    @SubscribeEvent
    public static void dimensionholderInit(ServerAboutToStartEvent event) {DimensionNamesConfig.init();}

    @SubscribeEvent
    public static void biomeholderInit(ServerAboutToStartEvent event) {BiomeNamesConfig.init();}
}
