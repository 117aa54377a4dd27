package com.calrevel;

import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.entity.CrazyDaveEntity;
import com.calrevel.spawn.NaturalSpawnManager;
import com.calrevel.state.CrazyDaveState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main entrypoint named in fabric.mod.json. The entity type is registered when this class is
 * loaded, which Fabric does before calling onInitialize.
 */
public class CalreVel implements ModInitializer {
	public static final String MOD_ID = "calrevel";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static final ResourceKey<EntityType<?>> CRAZY_DAVE_KEY = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "crazy_dave"));
	public static final EntityType<CrazyDaveEntity> CRAZY_DAVE = Registry.register(BuiltInRegistries.ENTITY_TYPE, CRAZY_DAVE_KEY,
			EntityType.Builder.of(CrazyDaveEntity::new, MobCategory.CREATURE).build(CRAZY_DAVE_KEY));

	@Override
	public void onInitialize() {
		CrazyDaveConfig.load();
		CrazyDaveState.load();
		FabricDefaultAttributeRegistry.register(CRAZY_DAVE, CrazyDaveEntity.createAttributes());
		NaturalSpawnManager.register();
		LOGGER.info("CalreVel initialized");
	}

	/**
	 * Dave trades and spawns only on a dedicated server; an integrated (single-player) server or no
	 * server at all answers false.
	 */
	public static boolean isDedicatedCalreVelServer(MinecraftServer server) {
		return server != null && server.isDedicatedServer();
	}
}
