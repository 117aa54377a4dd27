/*
 * Turns text with angle-bracket tags into a chat Component. It scans for each '<' and the next
 * '>', appends the text between tags as literals in the current Style, and lets each tag change
 * that Style. Opening tags push the previous Style onto a stack. Any closing tag pops one level,
 * and reset clears the stack. Unknown tags and a trailing unclosed '<' are kept as plain text.
 */
package com.calrevel.text;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Minimal MiniMessage-like parser for common chat/entity-name formatting.
 * Supports <red>, <green>, <gold>, <yellow>, <aqua>, etc. plus <#RRGGBB>.
 */
public final class MiniText {
    private MiniText() {}

    public static MutableComponent parse(String input) {
        if (input == null || input.isEmpty()) return Component.empty();

        MutableComponent out = Component.empty();
        Deque<Style> stack = new ArrayDeque<>();
        Style style = Style.EMPTY;

        for (int i = 0; i < input.length(); ) {
            int open = input.indexOf('<', i);
            if (open < 0) {
                append(out, input.substring(i), style);
                break;
            }
            if (open > i) append(out, input.substring(i, open), style);

            int close = input.indexOf('>', open + 1);
            if (close < 0) {
                // With no closing '>', the rest of the input, including the '<', is shown
                // literally.
                append(out, input.substring(open), style);
                break;
            }

            String rawTag = input.substring(open + 1, close).trim();
            Style newStyle = applyTag(rawTag, style, stack);
            if (newStyle == null) {
                // Unrecognised tags are reproduced verbatim, brackets included, in the current
                // style.
                append(out, input.substring(open, close + 1), style);
            } else {
                style = newStyle;
            }
            i = close + 1;
        }

        return out;
    }

    private static void append(MutableComponent out, String text, Style style) {
        if (!text.isEmpty()) out.append(Component.literal(text).withStyle(style));
    }

    private static Style applyTag(String rawTag, Style current, Deque<Style> stack) {
        // Tags are case-insensitive, and hyphens become underscores, so "<Dark-Red>" matches the
        // formatting name dark_red.
        String tag = rawTag.toLowerCase(Locale.ROOT).replace("-", "_");

        if (tag.equals("reset")) {
            stack.clear();
            return Style.EMPTY;
        }

        if (tag.startsWith("/")) {
            // The closing tag's name is ignored. In "<bold><red>x</bold>", the closing tag removes
            // red, not bold. Extra closing tags fall back to the empty style.
            return stack.isEmpty() ? Style.EMPTY : stack.pop();
        }

        Style next = styleFor(tag, current);
        if (next == null) return null;

        stack.push(current);
        return next;
    }

    private static Style styleFor(String tag, Style current) {
        return switch (tag) {
            case "b", "bold" -> current.withBold(true);
            case "i", "em", "italic" -> current.withItalic(true);
            case "u", "underline", "underlined" -> current.withUnderlined(true);
            case "st", "strikethrough" -> current.withStrikethrough(true);
            case "obf", "obfuscated" -> current.withObfuscated(true);
            default -> colorStyle(tag, current);
        };
    }

    private static Style colorStyle(String tag, Style current) {
        // Accepts only '#' plus six characters, parsed as hex, so "#ff8800" becomes 0xFF8800.
        // Non-hex digits make the tag literal text.
        if (tag.startsWith("#") && tag.length() == 7) {
            try {
                return current.withColor(Integer.parseInt(tag.substring(1), 16));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        ChatFormatting formatting = ChatFormatting.getByName(tag);
        // Only colour entries of ChatFormatting are accepted here.
        if (formatting == null || !formatting.isColor()) return null;
        return current.withColor(formatting);
    }
}
