// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation PLAY_TIME = ResourceLocation.parse("play_time");
}
