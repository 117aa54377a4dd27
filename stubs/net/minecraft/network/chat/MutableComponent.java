// Stand-in for Minecraft's MutableComponent: a text part with a style, followed by its siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public final class MutableComponent implements Component {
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

	public MutableComponent withStyle(Style style) {
		// Replaces the style outright; Minecraft merges the given style over the current one.
		this.style = style;
		return this;
	}

	public Style getStyle() {
		return style;
	}

	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public String getString() {
		StringBuilder joined = new StringBuilder(text);
		siblings.forEach(sibling -> joined.append(sibling.getString()));
		return joined.toString();
	}
}
