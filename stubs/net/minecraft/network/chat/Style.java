// Stand-in for Minecraft's Style: bold, italic, underlined, strikethrough, obfuscated and an RGB colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Flags are plain booleans here, so false cannot mean unset as a null does in Minecraft's Style.
 */
public record Style(boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated, Integer color) {
	public static final Style EMPTY = new Style(false, false, false, false, false, null);

	public Style withBold(boolean bold) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withItalic(boolean italic) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withUnderlined(boolean underlined) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withStrikethrough(boolean strikethrough) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withObfuscated(boolean obfuscated) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withColor(int color) {
		return new Style(bold, italic, underlined, strikethrough, obfuscated, color);
	}

	public Style withColor(ChatFormatting formatting) {
		return withColor(formatting.getColor());
	}
}
