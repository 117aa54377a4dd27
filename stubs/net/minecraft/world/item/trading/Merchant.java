// Stand-in for Minecraft's Merchant: what a trading menu asks of its trader.
package net.minecraft.world.item.trading;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
	void setTradingPlayer(Player player);

	Player getTradingPlayer();

	MerchantOffers getOffers();

	void overrideOffers(MerchantOffers offers);

	void notifyTrade(MerchantOffer offer);

	void notifyTradeUpdated(ItemStack itemStack);

	int getVillagerXp();

	void overrideXp(int xp);

	boolean showProgressBar();

	SoundEvent getNotifyTradeSound();

	boolean isClientSide();

	boolean stillValid(Player player);
}
