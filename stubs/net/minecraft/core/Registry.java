// Stand-in for Minecraft's Registry: values by id and ids by value, with a default for unknown ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
	private final Map<String, T> byId = new HashMap<>();
	private final Map<T, Identifier> byValue = new HashMap<>();
	private final T defaultValue;

	public Registry(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		registry.byId.put(key.identifier().toString(), value);
		registry.byValue.put(value, key.identifier());
		return value;
	}

	public T getValue(Identifier id) {
		return byId.getOrDefault(id.toString(), defaultValue);
	}

	public Identifier getKey(T value) {
		return byValue.get(value);
	}
}
