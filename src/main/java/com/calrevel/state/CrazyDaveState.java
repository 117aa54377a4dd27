/*
 * Holds a single shared, mutable record of the daily trade, purchases and natural-spawn day,
 * stored as pretty-printed JSON by Gson in the Fabric config directory. load replaces the shared
 * instance from disk or with defaults, and save writes whatever instance is current. Callers
 * change the public fields and call save themselves; markBought is the only method here that saves
 * on its own.
 */
package com.calrevel.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrevel.CalreVel;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class CrazyDaveState {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("crazy_dave_state.json");

    /**
     * load reassigns this field, so a reference obtained from get() before a load points at the
     * discarded object.
     */
    private static CrazyDaveState INSTANCE = new CrazyDaveState();

    public String current_trade_id = "";
    public String current_result_item = "";
    public int current_price = 0;
    public int current_max_uses = 999;
    public String last_reroll_date = "";
    /**
     * -1 marks "never". Minecraft days computed from game time are at least 0, so -1 never matches
     * one.
     */
    public long last_reroll_minecraft_day = -1L;
    public Set<String> players_bought_today = new HashSet<>();
    public long last_natural_spawn_minecraft_day = -1L;

    public static CrazyDaveState get() {
        return INSTANCE;
    }

    public static void load() {
        try {
            if (Files.exists(PATH)) {
                try (Reader reader = Files.newBufferedReader(PATH)) {
                    CrazyDaveState loaded = GSON.fromJson(reader, CrazyDaveState.class);
                    INSTANCE = loaded == null ? new CrazyDaveState() : loaded;
                }
                // This guarantees boughtToday and markBought always have a set to work with after
                // loading.
                if (INSTANCE.players_bought_today == null) INSTANCE.players_bought_today = new HashSet<>();
            } else {
                INSTANCE = new CrazyDaveState();
                save();
            }
        } catch (Exception e) {
            CalreVel.LOGGER.error("Failed to load crazy_dave_state.json; using fresh state", e);
            INSTANCE = new CrazyDaveState();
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
            CalreVel.LOGGER.error("Failed to save crazy_dave_state.json", e);
        }
    }

    public boolean boughtToday(UUID uuid) {
        return players_bought_today.contains(uuid.toString());
    }

    public void markBought(UUID uuid) {
        players_bought_today.add(uuid.toString());
        save();
    }

    public void clearDailyPurchases() {
        // This does not save; reroll saves right after calling it.
        players_bought_today.clear();
    }

    public boolean needsRealDayReroll() {
        // Compares today's yyyy-MM-dd string from the system clock with the stored date. The
        // default empty string therefore always asks for a reroll.
        return !LocalDate.now().toString().equals(last_reroll_date);
    }
}
