/*
 * Expands placeholders in text and turns tag markup into styled chat components. Player and chat
 * placeholders are resolver functions in two static maps under lowercase keys; they must be
 * registered before parsing and are shared by all callers until clearSetup empties them.
 * parsePlayerPlaceholders fills %key% names, then %stat:namespace:path% with the player's custom
 * statistic, then %time-zone:ABBR% with the current time. parseChatPlaceholders fills [key] names.
 * parseGradient walks the text tag by tag, holding a current Style and a buffer for gradient text,
 * and uses applyGradient and applyFormatting for colors and style changes.
 */
package xox.labvorty.stopwatchserverutils;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;

public class PlaceholderHandler {
    private static Map<String, Function<ServerPlayer, String>> PLAYER_PLACEHOLDERS = new HashMap<>();
    /**
     * Namespace and path take lowercase letters, digits and underscores, with slashes also allowed
     * in the path, for example "%stat:minecraft:jump%".
     */
    private static final Pattern MODDED_STAT_PATTERN = Pattern.compile("%stat:([a-z0-9_]+):([a-z0-9_/]+)%");
    /**
     * Accepts two to four uppercase letters, such as EST; anything else stays as literal text.
     */
    private static final Pattern ZONE_PATTERN = Pattern.compile("%time-zone:([A-Z]{2,4})%");

    private static Map<String, Function<ServerPlayer, String>> CHAT_PLACEHOLDERS = new HashMap<>();

    /**
     * Keys are lowercased, so text must use the lowercase form, e.g. "%name%"; registering an
     * existing key replaces its resolver.
     */
    public static void registerPlayerPlaceholder(String key, Function<ServerPlayer, String> resolver) {
        PLAYER_PLACEHOLDERS.put(key.toLowerCase(), resolver);
    }

    public static void registerChatPlaceholder(String key, Function<ServerPlayer, String> resolver) {
        CHAT_PLACEHOLDERS.put(key.toLowerCase(), resolver);
    }

    public static void clearSetup() {
        PLAYER_PLACEHOLDERS.clear();
        CHAT_PLACEHOLDERS.clear();
    }

    /**
     * Replaces every [key] occurrence with one call of its resolver; resolvers whose placeholder
     * is absent are never called.
     */
    public static String parseChatPlaceholders(String input, ServerPlayer player) {
        String result = input;

        for (Map.Entry<String, Function<ServerPlayer, String>> entry : CHAT_PLACEHOLDERS.entrySet()) {
            String placeholder = "[" + entry.getKey() + "]";

            if (result.contains(placeholder))
                result = result.replace(placeholder, entry.getValue().apply(player));
        }

        return result;
    }

    public static String parsePlayerPlaceholders(String input, ServerPlayer player) {
        String result = input;

        for (Map.Entry<String, Function<ServerPlayer, String>> entry : PLAYER_PLACEHOLDERS.entrySet()) {
            String placeholder = "%" + entry.getKey() + "%";

            if (result.contains(placeholder))
                result = result.replace(placeholder, entry.getValue().apply(player));
        }

        // Stat and time-zone placeholders are expanded after named ones, so a resolver's output
        // that contains them is expanded too.
        Matcher matcher = MODDED_STAT_PATTERN.matcher(result);
        StringBuffer output = new StringBuffer();

        while (matcher.find()) {
            String modid = matcher.group(1);
            String statName = matcher.group(2);
            String fullKey = modid + ":" + statName;
            int value;

            try {
                value = 0;
                ResourceLocation locKey = ResourceLocation.fromNamespaceAndPath(modid, statName);

                Registry<ResourceLocation> registry = player.level().registryAccess().registryOrThrow(Registries.CUSTOM_STAT);

                // The custom-stat registry holds ResourceLocation values; get returns the
                // registered one, or null for an unknown stat, which leaves the value at 0.
                ResourceLocation canonicalKey = registry.get(locKey);

                if (canonicalKey != null) {
                    Stat<ResourceLocation> stat = Stats.CUSTOM.get(canonicalKey);

                    value = player.getStats().getValue(stat);
                }

                matcher.appendReplacement(output, String.valueOf(value));
            } catch (Exception e) {
                // If the lookup throws, nothing is appended for this match, so the next
                // appendReplacement or appendTail copies the original placeholder text through
                // unchanged.
                e.printStackTrace();
            }
        }

        matcher.appendTail(output);

        result = output.toString();

        Matcher zoneMatcher = ZONE_PATTERN.matcher(result);
        StringBuffer zoneOutput = new StringBuffer();

        while (zoneMatcher.find()) {
            String shortID = zoneMatcher.group(1);

            try {
                // ZoneId.SHORT_IDS maps abbreviations like EST to an offset or region first; an
                // unknown one throws and is reported inline, e.g. "Invalid time zone: XYZ".
                ZoneId zoneID = ZoneId.of(shortID, ZoneId.SHORT_IDS);

                ZonedDateTime zonedDateTime = ZonedDateTime.now(zoneID);

                String formattedTime = zonedDateTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));

                zoneMatcher.appendReplacement(zoneOutput, formattedTime);
            } catch (Exception e) {
                zoneMatcher.appendReplacement(zoneOutput, "Invalid time zone: " + shortID);
            }
        }

        zoneMatcher.appendTail(zoneOutput);

        return zoneOutput.toString();
    }

    public static Component parseGradient(String input) {
        return parseGradient(input, Style.EMPTY);
    }

    /**
     * Builds the component left to right: text before each tag is appended in the current style,
     * or buffered while a gradient is open, then the tag changes the style or gradient state; text
     * after the last tag is handled the same way.
     */
    public static Component parseGradient(String input, Style baseStyle) {
        MutableComponent result = Component.empty();
        // Groups: 1 and 2 open color with its hex, 3 closing color hex, 4 and 5 open and close
        // formatting, 6 hover text, 7 hover close, 8 click text, 9 click close.
        Pattern pattern = Pattern.compile(
                "<(#([A-Fa-f0-9]{6}))>|" +
                        "</#([A-Fa-f0-9]{6})>|" +
                        "<(bold|italic|underlined|strikethrough|obfuscated)>|" +
                        "</(bold|italic|underlined|strikethrough|obfuscated)>|" +
                        "<hoverevent:([^>]+)>|" +
                        "</(hoverevent)>|" +
                        "<clickevent:([^>]+)>|" +
                        "</(clickevent)>"
        );

        Matcher matcher = pattern.matcher(input);
        int index = 0;
        Deque<String> formatStack = new ArrayDeque<>();
        Deque<String> gradientColorStack = new ArrayDeque<>();
        Deque<String> hoverTextStack = new ArrayDeque<>();
        Deque<String> clickTextStack = new ArrayDeque<>();
        Style currentStyle = baseStyle;
        // Start color of the open gradient; non-null means text goes into pendingGradientText
        // instead of the result.
        String pendingGradientStart = null;
        StringBuilder pendingGradientText = new StringBuilder();

        while (matcher.find()) {
            String textBetween = input.substring(index, matcher.start());
            index = matcher.end();

            if (!textBetween.isEmpty()) {
                if (pendingGradientStart != null) {
                    pendingGradientText.append(textBetween);
                } else {
                    result = result.append(Component.literal(textBetween).withStyle(currentStyle));
                }
            }

            if (matcher.group(1) != null) {
                gradientColorStack.push(matcher.group(2));

                // Only the outermost color tag starts a gradient; nested opening tags are pushed
                // but neither change the start color nor clear the buffer.
                if (pendingGradientStart == null) {
                    pendingGradientStart = matcher.group(2);
                    pendingGradientText.setLength(0);
                }
            } else if (matcher.group(3) != null) {
                // The end color comes from the closing tag itself, and the buffer is drawn in the
                // style current at the close, so style tags inside a gradient apply to all of its
                // text. Example: "<#FF0000>ab</#0000FF>" gives a red "a" and a blue "b".
                String endColor = matcher.group(3);

                if (!gradientColorStack.isEmpty()) {
                    String startColor = gradientColorStack.pop();

                    // With an empty buffer nothing is drawn and the gradient stays open, so later
                    // text is still buffered.
                    if (pendingGradientStart != null && pendingGradientText.length() > 0) {
                        result = result.append(applyGradient(pendingGradientText.toString(), currentStyle, pendingGradientStart, endColor));
                        pendingGradientText.setLength(0);
                        pendingGradientStart = null;
                    }
                }
            } else if (matcher.group(4) != null) {
                String tag = matcher.group(4);
                formatStack.push(tag);
                currentStyle = applyFormatting(currentStyle, tag, true);
            } else if (matcher.group(5) != null) {
                String tag = matcher.group(5);

                // A closing formatting tag only acts when it matches the most recently opened one;
                // closing sets the attribute to false rather than restoring baseStyle.
                if (!formatStack.isEmpty() && formatStack.peek().equals(tag)) {
                    formatStack.pop();
                    currentStyle = applyFormatting(currentStyle, tag, false);
                }
            } else if (matcher.group(6) != null) {
                String hoverText = matcher.group(6);
                hoverTextStack.push(hoverText);
                currentStyle = currentStyle.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(hoverText)));
            } else if (matcher.group(7) != null) {
                // Closing removes the hover event entirely, including one set by an enclosing
                // hover tag; click closing below works the same way.
                if (!hoverTextStack.isEmpty()) hoverTextStack.pop();
                currentStyle = currentStyle.withHoverEvent(null);
            } else if (matcher.group(8) != null) {
                String clickText = matcher.group(8);
                clickTextStack.push(clickText);
                // SUGGEST_COMMAND puts the tag's text into the clicker's chat input rather than
                // running it.
                currentStyle = currentStyle.withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, clickText));
            } else if (matcher.group(9) != null) {
                if (!clickTextStack.isEmpty()) clickTextStack.pop();
                currentStyle = currentStyle.withClickEvent(null);
            }
        }

        if (index < input.length()) {
            String remaining = input.substring(index);

            if (pendingGradientStart != null) {
                pendingGradientText.append(remaining);
            } else {
                result = result.append(Component.literal(remaining).withStyle(currentStyle));
            }
        }

        // A gradient never closed is emitted as plain text in the current style, without colors.
        if (pendingGradientStart != null && pendingGradientText.length() > 0) {
            result = result.append(Component.literal(pendingGradientText.toString()).withStyle(currentStyle));
        }

        return result;
    }

    /**
     * Interpolates each RGB channel linearly from startHex to endHex, one component per character;
     * empty text or a missing color returns the text in the given style.
     */
    private static Component applyGradient(String text, Style style, String startHex, String endHex) {
        if (startHex == null || endHex == null || text.isEmpty()) {
            return Component.literal(text).withStyle(style);
        }

        int r1 = Integer.parseInt(startHex.substring(0, 2), 16);
        int g1 = Integer.parseInt(startHex.substring(2, 4), 16);
        int b1 = Integer.parseInt(startHex.substring(4, 6), 16);

        int r2 = Integer.parseInt(endHex.substring(0, 2), 16);
        int g2 = Integer.parseInt(endHex.substring(2, 4), 16);
        int b2 = Integer.parseInt(endHex.substring(4, 6), 16);

        MutableComponent gradientComponent = Component.empty();

        // A single character would make the divisor below zero, so it gets the midpoint instead,
        // e.g. FF0000 to 0000FF gives 7F007F.
        if (text.length() == 1) {
            int r = (r1 + r2) / 2;
            int g = (g1 + g2) / 2;
            int b = (b1 + b2) / 2;
            int rgb = (r << 16) | (g << 8) | b;

            return Component.literal(text).withStyle(style.withColor(TextColor.fromRgb(rgb)));
        }

        for (int i = 0; i < text.length(); i++) {
            // t runs from 0 at the first character to 1 at the last; e.g. "abc" from FF0000 to
            // 0000FF gives t of 0, 0.5 and 1 and colors FF0000, 7F007F and 0000FF, since the int
            // casts truncate.
            double t = (double) i / (text.length() - 1);

            int r = (int) (r1 + (r2 - r1) * t);
            int g = (int) (g1 + (g2 - g1) * t);
            int b = (int) (b1 + (b2 - b1) * t);

            int rgb = (r << 16) | (g << 8) | b;

            gradientComponent = gradientComponent.append(
                    Component.literal(String.valueOf(text.charAt(i))).withStyle(style.withColor(TextColor.fromRgb(rgb)))
            );
        }

        return gradientComponent;
    }

    /**
     * Sets or clears one of the five attributes the tag pattern allows; any other tag leaves the
     * style unchanged.
     */
    private static Style applyFormatting(Style style, String tag, boolean enable) {
        return switch (tag) {
            case "bold" -> style.withBold(enable);
            case "italic" -> style.withItalic(enable);
            case "underlined" -> style.withUnderlined(enable);
            case "strikethrough" -> style.withStrikethrough(enable);
            case "obfuscated" -> style.withObfuscated(enable);
            default -> style;
        };
    }
}
