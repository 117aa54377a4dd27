// Stand-in for Minecraft's Inventory: a player's items (none are kept here).
package net.minecraft.world.entity.player;

public final class Inventory {
}
