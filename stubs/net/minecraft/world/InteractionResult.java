// Stand-in for Minecraft's InteractionResult: whether a click was used.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, PASS
}
