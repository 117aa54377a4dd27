// Stand-in for Minecraft's server: dedicated or integrated, an overworld and a nether, its players and its tick.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class MinecraftServer {
	private final boolean dedicated;
	private final PlayerList playerList = new PlayerList();
	private final List<ServerLevel> levels;

	public MinecraftServer(boolean dedicated, BlockState ground) {
		this.dedicated = dedicated;
		// Only an overworld and a nether, both on one ground block; a real server also has the
		// end.
		this.levels = List.of(new ServerLevel(this, Level.OVERWORLD, ground), new ServerLevel(this, Level.NETHER, ground));
	}

	public boolean isDedicatedServer() {
		return dedicated;
	}

	public ServerLevel overworld() {
		return levels.get(0);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public void tick() {
		levels.forEach(ServerLevel::tick);
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
