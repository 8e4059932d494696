// Stand-in for Mojang's authlib as Minecraft 1.21.1 ships it, not its code: only what the mod calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
