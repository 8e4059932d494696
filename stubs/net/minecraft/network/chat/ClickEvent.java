// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        SUGGEST_COMMAND
    }
}
