// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The text of this component and of all its siblings, joined. */
    String getString();
}
