// Stand-in for Minecraft's Attributes: the attribute names used here.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	public static final String MAX_HEALTH = "max_health";
	public static final String MOVEMENT_SPEED = "movement_speed";
	public static final String FOLLOW_RANGE = "follow_range";
}
