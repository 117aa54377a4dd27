// Stand-in for Minecraft's MerchantOffer: a price, a result and how often it can be bought.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public record MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
}
