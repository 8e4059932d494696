// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key) {
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }
}
