// Stand-in for Minecraft's MerchantMenu: the trading screen of a merchant.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.trading.Merchant;

public final class MerchantMenu {
	public final Merchant trader;

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		this.trader = trader;
	}
}
