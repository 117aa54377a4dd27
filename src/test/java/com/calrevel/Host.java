/*
 * Shared fixture for every test. Its first use deletes both files and starts the mod, and its
 * helpers restore default files, write custom settings, create a fresh server with a player, place
 * a Dave, list Daves and tick to a chosen game time.
 */
package com.calrevel;

import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.entity.CrazyDaveEntity;
import com.calrevel.state.CrazyDaveState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The server's part for the tests: the mod loaded from fabric.mod.json once, with the sun, the
 * peashooter packet (so the default peashooter trade is the only valid one) and a diamond registered.
 */
final class Host {
	static final Path CONFIG = Path.of("config");
	static final Path SETTINGS = CONFIG.resolve("crazy_dave.json");
	static final Path STATE = CONFIG.resolve("crazy_dave_state.json");
	/**
	 * True only if onInitialize wrote both files, since they were deleted just before it ran.
	 */
	static final boolean FILES_WRITTEN_AT_START;
	/**
	 * Static fields are set in textual order before the static block, so these three items exist
	 * before onInitialize runs.
	 */
	static final Item SUN = item("plantz:sun");
	static final Item PEASHOOTER = item("plantz:peashooter_seed_packet");
	static final Item DIAMOND = item("minecraft:diamond");

	static {
		try {
			deleteFiles();
			FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
			FILES_WRITTEN_AT_START = Files.exists(SETTINGS) && Files.exists(STATE);
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the IOException is
			// wrapped.
			throw new RuntimeException(e);
		}
	}

	private Host() {
	}

	private static Item item(String id) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, Identifier.tryParse(id)), new Item());
	}

	/**
	 * Default settings and a fresh state, as on a first start.
	 */
	static void reset() throws IOException {
		// Deleting first means the loads find no file, so they fall back to defaults as on a first
		// start.
		deleteFiles();
		CrazyDaveConfig.load();
		CrazyDaveState.load();
	}

	private static void deleteFiles() throws IOException {
		Files.deleteIfExists(SETTINGS);
		Files.deleteIfExists(STATE);
	}

	static void settings(String json) throws IOException {
		Files.writeString(SETTINGS, json);
		CrazyDaveConfig.load();
	}

	/**
	 * A player standing at 0, 64, 0 on a new server.
	 */
	static ServerPlayer join(boolean dedicated, BlockState ground) {
		// Each call builds a new server with its own game time; NaturalSpawnManagerTest uses this
		// as a server restart.
		return new ServerPlayer(new MinecraftServer(dedicated, ground).overworld(), "Steve", 0, 64, 0);
	}

	static CrazyDaveEntity daveBeside(ServerPlayer player) {
		// Uses the NATURAL spawn reason and stands Dave one block east of the player, near enough
		// for stillValid.
		CrazyDaveEntity dave = CalreVel.CRAZY_DAVE.create(player.level(), EntitySpawnReason.NATURAL);
		dave.snapTo(player.getX() + 1, player.getY(), player.getZ(), 0.0F, 0.0F);
		player.level().addFreshEntity(dave);
		return dave;
	}

	static List<CrazyDaveEntity> daves(MinecraftServer server) {
		// Only Daves within 1000 blocks of the origin horizontally, and between heights -64 and
		// 320, are listed.
		return server.overworld().getEntitiesOfClass(CrazyDaveEntity.class, new AABB(-1000, -64, -1000, 1000, 320, 1000));
	}

	/**
	 * Ticks one at a time until the overworld's game time reaches gameTime, and does nothing if it
	 * already has.
	 */
	static void tickUntil(MinecraftServer server, long gameTime) {
		while (server.overworld().getGameTime() < gameTime) server.tick();
	}
}
