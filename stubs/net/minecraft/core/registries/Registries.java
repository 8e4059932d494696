// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey<Registry<ResourceLocation>> CUSTOM_STAT = new ResourceKey<>(ResourceLocation.parse("custom_stat"));
}
