/*
 * Checks what starting the mod leaves behind: both files exist, the id calrevel:crazy_dave
 * resolves to the very same entity type object, and Dave's default movement speed is zero. It also
 * checks that isDedicatedCalreVelServer is true only for a dedicated server, and false for an
 * integrated one and for null.
 */
package com.calrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;

class CalreVelTest {
	@Test
	void startWritesSettingsAndStateAndRegistersDave() {
		// Reading this field is what initializes Host, so the mod's start-up has run before the
		// checks below.
		assertTrue(Host.FILES_WRITTEN_AT_START);
		assertSame(CalreVel.CRAZY_DAVE, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.tryParse("calrevel:crazy_dave")));
		assertEquals(0, FabricDefaultAttributeRegistry.get(CalreVel.CRAZY_DAVE).getValue(Attributes.MOVEMENT_SPEED));

		assertTrue(CalreVel.isDedicatedCalreVelServer(new MinecraftServer(true, BlockState.STONE)));
		assertFalse(CalreVel.isDedicatedCalreVelServer(new MinecraftServer(false, BlockState.STONE)));
		assertFalse(CalreVel.isDedicatedCalreVelServer(null));
	}
}
