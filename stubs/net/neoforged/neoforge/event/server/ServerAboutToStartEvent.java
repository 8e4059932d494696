// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerAboutToStartEvent extends Event {
}
