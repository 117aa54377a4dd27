// Stand-in for Minecraft's ItemCost: the price of an offer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

public record ItemCost(Item item, int count) {
}
