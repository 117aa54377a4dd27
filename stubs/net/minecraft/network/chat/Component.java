// Stand-in for Minecraft's Component: chat text.
package net.minecraft.network.chat;

public interface Component {
	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	String getString();
}
