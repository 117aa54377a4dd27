// Stand-in for Minecraft's Heightmap: the kinds of top block a height is taken from.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	public enum Types {
		MOTION_BLOCKING_NO_LEAVES
	}
}
