// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls.
package net.minecraft.network.chat;

/** Immutable: each with… method returns a changed copy; null clears a setting. */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, HoverEvent hoverEvent, ClickEvent clickEvent) {
    /**
     * Minecraft's Style also carries an insertion and a font, which this stub leaves out, and
     * there its constructor is not public.
     */
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }
}
