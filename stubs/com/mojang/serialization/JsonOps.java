// Stand-in for Mojang's JsonOps: the JSON format, with Gson's JsonElement as its values.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();
}
