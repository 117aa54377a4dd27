/*
 * Holds the Crazy Dave settings as one shared static instance, stored as pretty-printed JSON in
 * crazy_dave.json under the Fabric config directory, with field names used directly as JSON keys.
 * load replaces that instance. A missing file, or any read or parse failure, falls back to
 * defaults and writes them to disk. A parsed file first goes through sanitize, which repairs blank
 * or invalid values and clamps trade numbers. get returns whichever instance is current, so
 * callers should fetch it again after a reload rather than keep a reference, and addTrade changes
 * the shared instance and saves at once.
 */
package com.calrevel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.calrevel.CalreVel;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public class CrazyDaveConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("crazy_dave.json");
	/**
	 * Starts as in-memory defaults, so get() returns usable values before load() runs; nothing
	 * touches the disk until load() or save() is called.
	 */
	private static CrazyDaveConfig INSTANCE = defaults();

	public boolean enabled = true;
	public String npc_name = "Crazy Dave";
	public String sun_item = "plantz:sun";
	public int trade_refresh_hour = 0;
	public boolean same_trade_for_all_players = true;
	public boolean one_purchase_per_player_per_day = false;
	public boolean allow_multiple_crazy_daves = false;
	public boolean random_dialogue_before_trade = true;
	public boolean debug_log = false;
	public NaturalSpawn natural_spawn = new NaturalSpawn();
	public List<String> dialogues = new ArrayList<>();
	public List<TradeEntry> trades = new ArrayList<>();

	public static CrazyDaveConfig get() {
		return INSTANCE;
	}

	public static void load() {
		try {
			if (!Files.exists(PATH)) {
				// A missing file is created from defaults; if that write fails, save only logs it
				// and the defaults stay in memory.
				INSTANCE = defaults();
				save();
				return;
			}
			try (Reader reader = Files.newBufferedReader(PATH)) {
				// Gson builds the object with the no-arg constructor, so absent keys keep their
				// field initialisers. An absent "trades" key therefore gives an empty list, not
				// the default trades, while an absent "dialogues" key is refilled by sanitize. An
				// empty file makes Gson return null.
				CrazyDaveConfig loaded = GSON.fromJson(reader, CrazyDaveConfig.class);
				INSTANCE = sanitize(loaded == null ? defaults() : loaded);
			}
			if (INSTANCE.debug_log) {
				CalreVel.LOGGER.info("CalreVel config loaded");
			}
		} catch (Exception e) {
			CalreVel.LOGGER.error("Failed to load crazy_dave.json; using defaults", e);
			INSTANCE = defaults();
			save();
		}
	}

	public static void save() {
		try {
			Files.createDirectories(PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(PATH)) {
				GSON.toJson(INSTANCE, writer);
			}
		} catch (IOException e) {
			CalreVel.LOGGER.error("Failed to save crazy_dave.json", e);
		}
	}

	/**
	 * Ids are compared with equals, so matching is case-sensitive. Accepted entries skip sanitize,
	 * so their prices and result are not checked until the next load.
	 */
	public static boolean addTrade(TradeEntry entry) {
		for (TradeEntry existing : INSTANCE.trades) {
			if (existing.id.equals(entry.id)) {
				return false;
			}
		}
		INSTANCE.trades.add(entry);
		save();
		return true;
	}

	public static boolean isValidIdentifier(String id) {
		// Identifier.tryParse returns null for a string that is not a valid namespaced id, such as
		// one with upper-case letters.
		return id != null && Identifier.tryParse(id) != null;
	}

	/**
	 * Mutates and returns the same object.
	 */
	private static CrazyDaveConfig sanitize(CrazyDaveConfig config) {
		if (config.npc_name == null || config.npc_name.isBlank()) {
			config.npc_name = "Crazy Dave";
		}
		if (!isValidIdentifier(config.sun_item)) {
			config.sun_item = "plantz:sun";
		}
		if (config.natural_spawn == null) {
			config.natural_spawn = new NaturalSpawn();
		}
		// An empty list is treated like a missing one, so "allowed_dimensions": [] becomes the
		// overworld alone.
		if (config.natural_spawn.allowed_dimensions == null || config.natural_spawn.allowed_dimensions.isEmpty()) {
			config.natural_spawn.allowed_dimensions = new ArrayList<>(List.of("minecraft:overworld"));
		}
		if (config.dialogues == null || config.dialogues.isEmpty()) {
			config.dialogues = defaults().dialogues;
		}
		if (config.trades == null) {
			config.trades = new ArrayList<>();
		}
		// Only result is validated; result_stack is kept as written.
		config.trades.removeIf(trade -> trade == null || trade.id == null || trade.id.isBlank() || !isValidIdentifier(trade.result));
		for (TradeEntry trade : config.trades) {
			// Example: base_price -5 becomes 1, price_variation -2 becomes 0, max_uses 0 becomes
			// 1, and weight 0 stays 0.
			trade.base_price = Math.max(1, trade.base_price);
			trade.price_variation = Math.max(0, trade.price_variation);
			trade.weight = Math.max(0, trade.weight);
			trade.max_uses = Math.max(1, trade.max_uses);
		}
		return config;
	}

	private static CrazyDaveConfig defaults() {
		CrazyDaveConfig config = new CrazyDaveConfig();
		config.dialogues.add("I found this in my backyard... I think.");
		config.dialogues.add("The zombies told me not to sell this.");
		config.dialogues.add("My brain says this is a good deal.");
		config.dialogues.add("Don't ask where I got this.");
		config.dialogues.add("This plant is fresh. Probably.");
		config.dialogues.add("Sun is shiny. I like shiny.");
		config.dialogues.add("I tried planting a zombie once.");
		config.dialogues.add("Good deal? Bad deal? Who knows!");
		config.dialogues.add("This one whispered my name last night.");
		config.dialogues.add("Buy now before I forget what it is!");
		// Arguments are id, result, base price, variation, weight and max uses; sunflower is
		// priced at 20 with variation 3, weight 20 and 999 uses.
		config.trades.add(new TradeEntry("sunflower", "plantz:sunflower_seed_packet", 20, 3, 20, 999));
		config.trades.add(new TradeEntry("peashooter", "plantz:peashooter_seed_packet", 20, 3, 20, 999));
		config.trades.add(new TradeEntry("wallnut", "plantz:wallnut_seed_packet", 22, 3, 16, 999));
		config.trades.add(new TradeEntry("cabbage_pult", "plantz:cabbagepult_seed_packet", 30, 4, 14, 999));
		config.trades.add(new TradeEntry("kernel_pult", "plantz:kernelpult_seed_packet", 35, 4, 12, 999));
		config.trades.add(new TradeEntry("repeater", "plantz:repeater_seed_packet", 40, 5, 8, 999));
		config.trades.add(new TradeEntry("cactus", "plantz:cactus_seed_packet", 40, 5, 8, 999));
		config.trades.add(new TradeEntry("chomper", "plantz:chomper_seed_packet", 45, 5, 6, 999));
		config.trades.add(new TradeEntry("coffee_bean", "plantz:coffee_bean_seed_packet", 50, 5, 5, 999));
		config.trades.add(new TradeEntry("hypno_shroom", "plantz:hypnoshroom_seed_packet", 50, 5, 4, 999));
		return config;
	}

	/**
	 * These initialisers serve both new configs and any keys left out of a loaded natural_spawn
	 * object.
	 */
	public static class NaturalSpawn {
		public boolean enabled = true;
		public boolean once_per_minecraft_day = true;
		public int spawn_time = 1000;
		public int min_distance_from_player = 16;
		public int max_distance_from_player = 32;
		public List<String> allowed_dimensions = new ArrayList<>(List.of("minecraft:overworld"));
		public int despawn_after_minutes = 20;
		public boolean announce_spawn = true;
		public String announce_message = "Crazy Dave has appeared somewhere nearby...";
		public boolean glowing_on_spawn = true;
		public int glowing_seconds = 120;
	}

	public static class TradeEntry {
		public String id;
		public String result;
		/**
		 * Raw JSON carried through load and save untouched; nothing in this class reads it.
		 */
		public JsonElement result_stack;
		public int base_price;
		public int price_variation;
		public int weight;
		public int max_uses;

		/**
		 * Used by Gson, so any numeric key left out reads as 0 before sanitize clamps it.
		 */
		public TradeEntry() {
		}

		public TradeEntry(String id, String result, int basePrice, int variation, int weight, int maxUses) {
			this.id = id;
			this.result = result;
			this.base_price = basePrice;
			this.price_variation = variation;
			this.weight = weight;
			this.max_uses = maxUses;
		}
	}
}
