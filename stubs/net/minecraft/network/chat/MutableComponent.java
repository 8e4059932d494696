// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Replaces the whole style. Minecraft's withStyle(Style) instead merges the given style over
     * the current one, keeping settings it leaves unset.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    /** For the host's console: the plain text on one line, then Minecraft's JSON chat form. */
    @Override
    public String toString() {
        // Minecraft's MutableComponent.toString gives a debug form, not this text followed by
        // JSON.
        return getString().replace("\n", "\\n") + "  " + toJson();
    }

    private JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        if (style.color() != null) json.addProperty("color", style.color().toString());
        String[] formats = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        Boolean[] values = {style.bold(), style.italic(), style.underlined(), style.strikethrough(), style.obfuscated()};
        for (int i = 0; i < formats.length; i++) {
            if (values[i] != null) json.addProperty(formats[i], values[i]);
        }
        if (style.hoverEvent() != null) {
            JsonObject hover = new JsonObject();
            hover.addProperty("action", style.hoverEvent().action().name());
            hover.add("contents", ((MutableComponent) style.hoverEvent().value()).toJson());
            json.add("hoverEvent", hover);
        }
        if (style.clickEvent() != null) {
            JsonObject click = new JsonObject();
            click.addProperty("action", style.clickEvent().action().name().toLowerCase());
            click.addProperty("value", style.clickEvent().value());
            json.add("clickEvent", click);
        }
        if (!siblings.isEmpty()) {
            JsonArray extra = new JsonArray();
            siblings.forEach(sibling -> extra.add(((MutableComponent) sibling).toJson()));
            json.add("extra", extra);
        }
        return json;
    }
}
