// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundTabListPacket(Component header, Component footer) {
}
