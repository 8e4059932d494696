// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }

    /** null for an id that the registry does not hold. */
    public T get(ResourceLocation id) {
        return entries.get(id);
    }
}
