/*
 * Tests how the settings file is read and written back. Each test starts from defaults through
 * Host.reset, may write raw JSON through Host.settings (which reloads it), and then checks the
 * loaded CrazyDaveConfig and, through onDisk, the file as saved.
 */
package com.calrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevel.config.CrazyDaveConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrazyDaveConfigTest {
	@BeforeEach
	void reset() throws IOException {
		Host.reset();
	}

	private static JsonObject onDisk() throws IOException {
		return JsonParser.parseString(Files.readString(Host.SETTINGS)).getAsJsonObject();
	}

	@Test
	void editedSettingsAreReadAndRepaired() throws IOException {
		// Worked example of repair: the blank name becomes Crazy Dave and the bad sun_item becomes
		// plantz:sun. The entry with no id and the one with an invalid result are dropped, leaving
		// only cheap. Its base_price 0 becomes 1, variation -2 becomes 0, weight -5 becomes 0 and
		// max_uses 0 becomes 1. The missing dialogues are filled in.
		Host.settings("""
				{"npc_name": " ", "sun_item": "Not An Item", "allow_multiple_crazy_daves": true, "trades": [
				{"result": "plantz:sun", "weight": 1},
				{"id": "bad", "result": "Bad Id!", "weight": 1},
				{"id": "cheap", "result": "plantz:sun", "base_price": 0, "price_variation": -2, "weight": -5, "max_uses": 0}]}""");
		CrazyDaveConfig config = CrazyDaveConfig.get();
		assertTrue(config.allow_multiple_crazy_daves);
		assertEquals("Crazy Dave", config.npc_name);
		assertEquals("plantz:sun", config.sun_item);
		assertEquals(1, config.trades.size());
		CrazyDaveConfig.TradeEntry cheap = config.trades.get(0);
		assertEquals("cheap", cheap.id);
		assertEquals(1, cheap.base_price);
		assertEquals(0, cheap.price_variation);
		assertEquals(0, cheap.weight);
		assertEquals(1, cheap.max_uses);
		assertFalse(config.dialogues.isEmpty());
	}

	@Test
	void aFileThatDoesNotParseIsReplacedByTheDefaults() throws IOException {
		// Truncated JSON is not kept. The defaults are loaded and saved back, including all 10
		// default trades.
		Host.settings("{\"npc_name\": \"Dave\", ");
		assertEquals("Crazy Dave", CrazyDaveConfig.get().npc_name);
		assertEquals(10, onDisk().getAsJsonArray("trades").size());
	}

	@Test
	void addingATradeSavesItAndRefusesADuplicateId() throws IOException {
		assertTrue(CrazyDaveConfig.addTrade(new CrazyDaveConfig.TradeEntry("diamond", "minecraft:diamond", 5, 0, 1, 3)));
		// A new trade is appended after the 10 defaults, so it sits at index 10.
		assertEquals("diamond", onDisk().getAsJsonArray("trades").get(10).getAsJsonObject().get("id").getAsString());
		// The same id is refused even though every other field differs, and the file keeps 11
		// trades.
		assertFalse(CrazyDaveConfig.addTrade(new CrazyDaveConfig.TradeEntry("diamond", "plantz:sun", 1, 0, 1, 1)));
		assertEquals(11, onDisk().getAsJsonArray("trades").size());
	}
}
