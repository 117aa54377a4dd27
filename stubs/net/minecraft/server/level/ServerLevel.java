// Stand-in for Minecraft's ServerLevel: a flat world, every chunk loaded, its ground below y = 64 and air above.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
	private static final int GROUND_TOP = 64;
	private final MinecraftServer server;
	private final BlockState ground;
	private final List<Entity> entities = new ArrayList<>();
	private final Random random = new Random();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, BlockState ground) {
		super(dimension);
		this.server = server;
		this.ground = ground;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Random getRandom() {
		return random;
	}

	/**
	 * Every chunk counts as loaded; Minecraft answers true only for chunks that are loaded.
	 */
	public boolean hasChunk(int chunkX, int chunkZ) {
		return true;
	}

	/**
	 * Ignores the heightmap type and the position and always gives 64, the ground top.
	 */
	public int getHeight(Heightmap.Types type, int x, int z) {
		return GROUND_TOP;
	}

	public BlockState getBlockState(BlockPos pos) {
		return pos.getY() < GROUND_TOP ? ground : BlockState.AIR;
	}

	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())) found.add(type.cast(entity));
		}
		return found;
	}

	public void tick() {
		gameTime++;
		List.copyOf(entities).forEach(Entity::tick);
		entities.removeIf(Entity::isRemoved);
	}
}
