// Stand-in for Fabric Loader: the config folder and the entrypoints listed in fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns a fixed relative path, resolved against the working directory, whereas Fabric Loader
	 * returns the config folder inside the game directory.
	 */
	public Path getConfigDir() {
		return Path.of("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject all = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
					if (all == null || !all.has(key)) continue;
					for (JsonElement name : all.getAsJsonArray(key)) {
						entrypoints.add(Class.forName(name.getAsString()).asSubclass(type).getDeclaredConstructor().newInstance());
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Could not load the " + key + " entrypoints", e);
		}
		return entrypoints;
	}
}
