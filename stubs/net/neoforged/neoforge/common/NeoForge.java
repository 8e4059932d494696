// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus; the stand-in host builds it anew each time it starts a game. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
