// Stand-in for Minecraft's ValueOutput: the fields an entity saves, kept in a map.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput {
	final Map<String, Long> longs = new HashMap<>();

	public void putLong(String key, long value) {
		longs.put(key, value);
	}
}
