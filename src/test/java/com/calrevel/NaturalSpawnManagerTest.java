/*
 * Tests Dave's natural and forced spawns on a fresh dedicated world with default settings, where
 * Steve stands on stone at 0, 64, 0. It covers when he comes, where he stands and what is
 * announced, and the day recorded in the state. It also covers his standing still and leaving, and
 * the cases that give no Dave: a second Dave, unsafe ground, a wrong dimension and an integrated
 * server.
 */
package com.calrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.entity.CrazyDaveEntity;
import com.calrevel.spawn.NaturalSpawnManager;
import com.calrevel.state.CrazyDaveState;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

class NaturalSpawnManagerTest {
	private ServerPlayer player;
	private MinecraftServer server;

	@BeforeEach
	void reset() throws IOException {
		Host.reset();
		player = Host.join(true, BlockState.STONE);
		server = player.level().getServer();
	}

	@Test
	void daveComesOnceAtSpawnTimeNearThePlayerOnSafeGround() {
		// Dave comes exactly at game time 1000, not a tick before.
		Host.tickUntil(server, 999);
		assertTrue(Host.daves(server).isEmpty());
		Host.tickUntil(server, 1000);
		assertEquals(1, Host.daves(server).size());
		CrazyDaveEntity dave = Host.daves(server).get(0);

		double distance = Math.sqrt(dave.distanceToSqr(player));
		// He lands 15 to 33 blocks from the player, and at height 64, the player's own level on
		// the stone.
		assertTrue(distance >= 15 && distance <= 33, "distance " + distance);
		assertEquals(64, dave.getY());
		assertEquals("Crazy Dave", dave.getName().getString());
		// 120 seconds of glowing at 20 ticks a second gives 2400 ticks.
		assertEquals(120 * 20, dave.getEffect(MobEffects.GLOWING).duration());
		assertEquals("Crazy Dave has appeared somewhere nearby...", player.chat.get(0).getString());
		// Game time 1000 falls in day 0 (1000 / 24000), so day 0 is marked as used.
		assertEquals(0, CrazyDaveState.get().last_natural_spawn_minecraft_day);

		dave.discard();
		// The new server starts its game time again, but the state still marks day 0 as used, so
		// passing 1000 there brings no Dave.
		MinecraftServer restarted = Host.join(true, BlockState.STONE).level().getServer();
		Host.tickUntil(restarted, 1001);
		assertTrue(Host.daves(restarted).isEmpty());
	}

	@Test
	void daveStandsStillAndLeavesAfterDespawnMinutes() {
		// One minute is 1200 ticks. Spawned at 1000, Dave is still there at 2199 and gone on the
		// tick to 2200.
		CrazyDaveConfig.get().natural_spawn.despawn_after_minutes = 1;
		Host.tickUntil(server, 1000);
		CrazyDaveEntity dave = Host.daves(server).get(0);
		ValueOutput saved = new ValueOutput();
		dave.saveWithoutId(saved);
		double x = dave.getX();
		// The sideways push is cleared and x stays fixed, but the downward part of the motion is
		// kept.
		dave.setDeltaMovement(new Vec3(1, -0.5, 1));
		Host.tickUntil(server, 1000 + 1199);
		assertEquals(0, dave.getDeltaMovement().x);
		assertEquals(-0.5, dave.getDeltaMovement().y);
		assertEquals(x, dave.getX());
		assertEquals(1, Host.daves(server).size());
		server.tick();
		assertTrue(Host.daves(server).isEmpty());

		// Loaded again from what he saved at spawn, as after a chunk reload, he leaves at once.
		CrazyDaveEntity reloaded = CalreVel.CRAZY_DAVE.create(server.overworld(), EntitySpawnReason.LOAD);
		reloaded.load(new ValueInput(saved));
		server.overworld().addFreshEntity(reloaded);
		server.tick();
		assertTrue(Host.daves(server).isEmpty());
	}

	@Test
	void noSecondDaveUnlessMultipleAreAllowed() {
		// A second forced spawn is refused while one Dave exists, and the natural spawn at 1000
		// adds none either.
		assertTrue(NaturalSpawnManager.forceSpawn(server));
		assertFalse(NaturalSpawnManager.forceSpawn(server));
		Host.tickUntil(server, 1000);
		assertEquals(1, Host.daves(server).size());
		CrazyDaveConfig.get().allow_multiple_crazy_daves = true;
		assertTrue(NaturalSpawnManager.forceSpawn(server));
		assertEquals(2, Host.daves(server).size());
	}

	@Test
	void noSafeGroundOrNoPlayerInAnAllowedDimensionMeansNoDaveAndTheDayIsUsedUp() {
		// Water is not safe ground, so no Dave comes, yet day 0 is still used up.
		ServerPlayer swimmer = Host.join(true, BlockState.WATER);
		Host.tickUntil(swimmer.level().getServer(), 1000);
		assertTrue(Host.daves(swimmer.level().getServer()).isEmpty());
		assertEquals(0, CrazyDaveState.get().last_natural_spawn_minecraft_day);

		// With only the nether allowed, no player is in an allowed dimension, so forceSpawn fails.
		CrazyDaveConfig.get().natural_spawn.allowed_dimensions = List.of("minecraft:the_nether");
		assertFalse(NaturalSpawnManager.forceSpawn(server));
	}

	@Test
	void aForcedSpawnComesAtAnyTimeAndLeavesTheNaturalOne() {
		assertTrue(NaturalSpawnManager.forceSpawn(server));
		// A forced spawn leaves the day at -1, so the natural spawn at 1000 still comes.
		assertEquals(-1, CrazyDaveState.get().last_natural_spawn_minecraft_day);
		Host.daves(server).get(0).discard();
		Host.tickUntil(server, 1000);
		assertEquals(1, Host.daves(server).size());
	}

	@Test
	void anIntegratedServerGetsNoDave() {
		ServerPlayer single = Host.join(false, BlockState.STONE);
		// On an integrated server neither a forced nor a natural spawn happens, and the day stays
		// -1.
		assertFalse(NaturalSpawnManager.forceSpawn(single.level().getServer()));
		Host.tickUntil(single.level().getServer(), 1000);
		assertTrue(Host.daves(single.level().getServer()).isEmpty());
		assertEquals(-1, CrazyDaveState.get().last_natural_spawn_minecraft_day);
	}
}
