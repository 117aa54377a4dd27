/*
 * Runs on the end of every server tick on the dedicated CalreVel server. tick lets a natural
 * attempt through only when the overworld's tick-of-day equals the configured spawn time and the
 * day has not been used yet. trySpawn then records the day, checks for existing Daves, picks a
 * player in an allowed dimension, asks findSafePosition for standing room, and adds a named,
 * timed, optionally glowing entity to that player's level. forceSpawn reuses trySpawn without
 * touching the day record. Every failure goes through fail, which logs only when debug logging is
 * on.
 */
package com.calrevel.spawn;

import com.calrevel.CalreVel;
import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.entity.CrazyDaveEntity;
import com.calrevel.state.CrazyDaveState;
import com.calrevel.text.MiniText;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Spawns a Crazy Dave near a random online player at one fixed tick of each Minecraft day, and
 * only on the dedicated CalreVel server.
 */
public final class NaturalSpawnManager {
    private NaturalSpawnManager() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(NaturalSpawnManager::tick);
    }

    public static boolean forceSpawn(MinecraftServer server) {
        if (!CalreVel.isDedicatedCalreVelServer(server)) return false;
        return trySpawn(server, false);
    }

    private static void tick(MinecraftServer server) {
        if (!CalreVel.isDedicatedCalreVelServer(server)) return;

        CrazyDaveConfig config = CrazyDaveConfig.get();
        if (!config.enabled || !config.natural_spawn.enabled) {
            return;
        }

        ServerLevel overworld = server.overworld();
        long gameTime = overworld.getGameTime();
        // Days are 24000 ticks long. For example, gameTime 50000 gives day 2 and tickInDay 2000.
        // floorMod keeps tickInDay in 0..23999, and the configured time is clamped to the same
        // range, so a setting of 30000 matches tick 23999.
        long day = gameTime / 24000L;
        int tickInDay = (int) Math.floorMod(gameTime, 24000L);
        int spawnTime = Math.max(0, Math.min(23999, config.natural_spawn.spawn_time));

        if (tickInDay != spawnTime) {
            return;
        }

        CrazyDaveState state = CrazyDaveState.get();
        // The stored day is written by trySpawn before any check can fail. Because of that, a
        // failed natural attempt also blocks further natural attempts that day.
        if (config.natural_spawn.once_per_minecraft_day && state.last_natural_spawn_minecraft_day == day) {
            return;
        }

        trySpawn(server, true);
    }

    private static boolean trySpawn(MinecraftServer server, boolean natural) {
        CrazyDaveConfig config = CrazyDaveConfig.get();
        CrazyDaveState state = CrazyDaveState.get();

        long day = server.overworld().getGameTime() / 24000L;
        // Only natural attempts stamp the day, so a forced spawn never uses up the day's natural
        // slot.
        if (natural) {
            state.last_natural_spawn_minecraft_day = day;
            CrazyDaveState.save();
        }

        // This scans every loaded level, not just the chosen player's.
        if (!config.allow_multiple_crazy_daves && anyCrazyDaveExists(server)) {
            return fail("another Crazy Dave already exists");
        }

        List<ServerPlayer> candidates = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The full dimension id string, such as "minecraft:overworld", must appear verbatim in
            // allowed_dimensions.
            String dimension = player.level().dimension().identifier().toString();
            if (config.natural_spawn.allowed_dimensions.contains(dimension)) {
                candidates.add(player);
            }
        }

        if (candidates.isEmpty()) return fail("no online players in allowed dimensions");

        // Each candidate is equally likely, using the overworld's random source.
        ServerPlayer player = candidates.get(server.overworld().getRandom().nextInt(candidates.size()));
        BlockPos pos = findSafePosition(player, config);
        if (pos == null) return fail("no safe spawn position found");

        CrazyDaveEntity dave = CalreVel.CRAZY_DAVE.create(player.level(), EntitySpawnReason.NATURAL);
        if (dave == null) return fail("entity creation failed");

        // Adding 0.5 centres the entity on the found block. Yaw is random in 0..360 degrees and
        // pitch is level.
        dave.snapTo(
                pos.getX() + 0.5D,
                pos.getY(),
                pos.getZ() + 0.5D,
                server.overworld().getRandom().nextFloat() * 360.0F,
                0.0F
        );
        dave.setCustomName(MiniText.parse(config.npc_name));
        dave.setTimedDespawnMinutes(config.natural_spawn.despawn_after_minutes);

        if (config.natural_spawn.glowing_on_spawn && config.natural_spawn.glowing_seconds > 0) {
            // Seconds are converted to ticks, so 10 seconds becomes 200 ticks. The effect uses
            // amplifier 0 with the ambient and visible flags both off.
            dave.addEffect(new MobEffectInstance(MobEffects.GLOWING, config.natural_spawn.glowing_seconds * 20, 0, false, false));
        }

        // The entity goes into the chosen player's level, which may not be the overworld.
        player.level().addFreshEntity(dave);

        if (config.natural_spawn.announce_spawn) {
            // Only the chosen player receives the announcement.
            player.sendSystemMessage(MiniText.parse(config.natural_spawn.announce_message));
        }

        if (config.debug_log) {
            CalreVel.LOGGER.info("Crazy Dave spawned at {}", pos.toShortString());
        }

        return true;
    }

    /**
     * Tries up to 32 random points on a ring around the player. min is at least 1 and max is never
     * below min; with min 10 and max 20, each distance falls in 10..20. A point qualifies when its
     * chunk is already loaded and the heightmap top has a solid block below and two air blocks.
     * The method returns null after 32 misses.
     */
    private static BlockPos findSafePosition(ServerPlayer player, CrazyDaveConfig config) {
        ServerLevel level = player.level();
        int min = Math.max(1, config.natural_spawn.min_distance_from_player);
        int max = Math.max(min, config.natural_spawn.max_distance_from_player);

        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            int distance = min + level.getRandom().nextInt(max - min + 1);
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);

            // Shifting by 4 converts block coordinates to chunk coordinates. Points in unloaded
            // chunks are skipped rather than loaded.
            if (!level.hasChunk(x >> 4, z >> 4)) continue;

            // The heightmap ignores leaves, so the candidate lands on the ground under tree
            // canopies rather than on top of them.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (level.getBlockState(pos.below()).isSolidRender() &&
                    level.getBlockState(pos).isAir() &&
                    level.getBlockState(pos.above()).isAir()) {
                return pos;
            }
        }

        return null;
    }

    private static boolean anyCrazyDaveExists(MinecraftServer server) {
        // The box spans ±30,000,000 horizontally and -2048..4096 vertically, so any Dave in a
        // loaded area of each level is found.
        AABB aabb = new AABB(-30_000_000, -2048, -30_000_000, 30_000_000, 4096, 30_000_000);
        for (ServerLevel level : server.getAllLevels()) {
            if (!level.getEntitiesOfClass(CrazyDaveEntity.class, aabb).isEmpty()) return true;
        }
        return false;
    }

    /**
     * It always returns false, so callers can return its result directly as a failed spawn.
     */
    private static boolean fail(String reason) {
        if (CrazyDaveConfig.get().debug_log) {
            CalreVel.LOGGER.info("Crazy Dave spawn failed: {}", reason);
        }
        return false;
    }
}
