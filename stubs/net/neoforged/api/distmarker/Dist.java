// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
