/*
 * Tests MiniText.parse through the styles of the parts it returns, read in order from the root's
 * siblings. Known tags change the style, closers and reset restore it, and anything unrecognised
 * is kept as plain text.
 */
package com.calrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevel.text.MiniText;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

class MiniTextTest {
	private static List<Style> styles(MutableComponent text) {
		return text.getSiblings().stream().map(part -> ((MutableComponent) part).getStyle()).toList();
	}

	@Test
	void tagsStyleTheTextAndClosersRestoreTheOuterStyle() {
		// Five runs: Crazy is gold, then Dave is gold plus bold and underline. The closers bring
		// back plain gold for "! ". The hex tag then replaces only the colour while the three
		// formats stack for x, and reset gives an empty style for plain.
		MutableComponent text = MiniText.parse("<gold>Crazy <b><u>Dave</u></b>! <#12AB34><i><st><obf>x<reset>plain");
		assertEquals("Crazy Dave! xplain", text.getString());
		Style gold = Style.EMPTY.withColor(ChatFormatting.GOLD);
		assertEquals(List.of(gold, gold.withBold(true).withUnderlined(true), gold,
				gold.withColor(0x12AB34).withItalic(true).withStrikethrough(true).withObfuscated(true), Style.EMPTY), styles(text));
	}

	@Test
	void unknownAndMalformedTagsStayLiteral() {
		// An unknown name, a three-digit hex, non-hex digits and a lone < are all printed as
		// written. The last part still carries the red.
		MutableComponent text = MiniText.parse("<red>a <wave> <#abc> <#zz0000> <bold_red> 1 < 2");
		assertEquals("a <wave> <#abc> <#zz0000> <bold_red> 1 < 2", text.getString());
		assertEquals(Style.EMPTY.withColor(ChatFormatting.RED), styles(text).get(styles(text).size() - 1));
	}
}
