// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.world.level.biome;

public class Biome {
}
