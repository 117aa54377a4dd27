/*
 * Opens the vanilla merchant menu with a CrazyDaveEntity as the Merchant. Both overloads stop
 * unless TradeManager.canPurchase allows the player, and the short one builds its own offer list.
 * The trading player is set before the menu opens, so the entity's getOffers and notifyTrade see
 * the buyer. The offers then go to the client under the new menu's sync id.
 */
package com.calrevel.entity;

import com.calrevel.text.MiniText;
import com.calrevel.trade.TradeManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

public final class CrazyDaveMerchantScreenHandlerFactory {
	private CrazyDaveMerchantScreenHandlerFactory() {
	}

	public static void open(CrazyDaveEntity dave, ServerPlayer player) {
		if (!TradeManager.canPurchase(player)) {
			return;
		}
		open(dave, player, TradeManager.createOfferList(player));
	}

	public static void open(CrazyDaveEntity dave, ServerPlayer player, MerchantOffers offers) {
		if (!TradeManager.canPurchase(player)) {
			return;
		}
		if (offers.isEmpty()) {
			// The name here is fixed text, not the configured npc_name.
			player.sendSystemMessage(MiniText.parse("Crazy Dave: Nothing useful today. Weird."));
			return;
		}
		dave.setTradingPlayer(player);
		// Offers are sent only if a menu id was issued, with level 1, 0 xp, no progress bar and no
		// restock flag.
		player.openMenu(new SimpleMenuProvider((syncId, inventory, menuPlayer) -> new MerchantMenu(syncId, inventory, dave), dave.getDisplayName()))
				.ifPresent(syncId -> player.sendMerchantOffers(syncId, offers, 1, 0, false, false));
	}
}
