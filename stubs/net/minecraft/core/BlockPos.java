// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
