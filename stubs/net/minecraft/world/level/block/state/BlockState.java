// Stand-in for Minecraft's BlockState: whether a block is solid or air.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isSolidRender, boolean isAir) {
	public static final BlockState AIR = new BlockState(false, true);
	public static final BlockState STONE = new BlockState(true, false);
	public static final BlockState WATER = new BlockState(false, false);
}
