// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value) {
    public record Action<T>(String name) {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
    }
}
