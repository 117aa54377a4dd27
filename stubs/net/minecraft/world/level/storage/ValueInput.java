// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput saved, as on a chunk reload.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
	private final Map<String, Long> longs;

	public ValueInput(ValueOutput saved) {
		longs = Map.copyOf(saved.longs);
	}

	public long getLongOr(String key, long fallback) {
		return longs.getOrDefault(key, fallback);
	}
}
