/*
 * Tests the daily trade and Dave's right-click on a dedicated world, with Dave standing beside
 * Steve. It covers how reroll picks an entry and a price, when ensureDailyTrade keeps or replaces
 * the trade, and what a click sends. That includes the dialogue line, the menu and the offer, and
 * the cases that send none.
 */
package com.calrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.entity.CrazyDaveEntity;
import com.calrevel.entity.CrazyDaveMerchantScreenHandlerFactory;
import com.calrevel.state.CrazyDaveState;
import com.calrevel.trade.TradeManager;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;

class TradeManagerTest {
	private ServerPlayer player;
	private CrazyDaveEntity dave;

	@BeforeEach
	void reset() throws IOException {
		Host.reset();
		player = Host.join(true, BlockState.STONE);
		dave = Host.daveBeside(player);
	}

	/**
	 * Max uses is fixed at 999, so a test trade never runs out.
	 */
	private static CrazyDaveConfig.TradeEntry trade(String id, String result, int basePrice, int variation, int weight) {
		return new CrazyDaveConfig.TradeEntry(id, result, basePrice, variation, weight, 999);
	}

	/**
	 * Offers are cleared first so that null means this click sent none; a click answers SUCCESS
	 * even then.
	 */
	private MerchantOffer click() {
		player.offers.clear();
		assertEquals(InteractionResult.SUCCESS, dave.interact(player, InteractionHand.MAIN_HAND));
		return player.offers.isEmpty() ? null : player.offers.get(0).get(0);
	}

	@Test
	void theDailyTradeIsAValidTradeKeptInTheStateFile() throws IOException {
		TradeManager.ensureDailyTrade();
		CrazyDaveState state = CrazyDaveState.get();
		// Peashooter is the only default entry whose items are registered, so it must be chosen.
		assertEquals("peashooter", state.current_trade_id);
		assertTrue(state.current_price >= 17 && state.current_price <= 23);
		assertEquals(LocalDate.now().toString(), state.last_reroll_date);
		assertTrue(Files.readString(Host.STATE).contains("\"current_trade_id\": \"peashooter\""));
	}

	@Test
	void weightZeroIsNeverPickedAndThePriceStaysInItsRange() {
		// Worked example of the price range: base 2 with variation 3 spans -1 to 5. Over 200
		// rerolls nothing exceeds 5 and the lowest seen is 1, so prices below 1 become 1. Weight 0
		// is never chosen.
		CrazyDaveConfig.get().trades = List.of(trade("never", "minecraft:diamond", 5, 0, 0), trade("cheap", "plantz:sun", 2, 3, 1));
		int lowest = Integer.MAX_VALUE;
		for (int i = 0; i < 200; i++) {
			assertTrue(TradeManager.reroll());
			assertEquals("cheap", CrazyDaveState.get().current_trade_id);
			lowest = Math.min(lowest, CrazyDaveState.get().current_price);
			assertTrue(CrazyDaveState.get().current_price <= 5);
		}
		assertEquals(1, lowest);
	}

	@Test
	void theSameDayKeepsTheTradeAndANewDayRerollsAndClearsTheBuyers() {
		TradeManager.ensureDailyTrade();
		CrazyDaveState state = CrazyDaveState.get();
		// On the same date ensureDailyTrade changes nothing, so the edited price survives.
		state.current_price = 999;
		TradeManager.ensureDailyTrade();
		assertEquals(999, state.current_price);

		// A past reroll date forces a new trade and price, and empties the list of buyers.
		state.last_reroll_date = "2000-01-01";
		state.players_bought_today.add(player.getUUID().toString());
		TradeManager.ensureDailyTrade();
		assertNotEquals(999, state.current_price);
		assertTrue(state.players_bought_today.isEmpty());
	}

	@Test
	void withNoValidTradeThereIsNoOffer() {
		// With every weight at zero there is nothing to pick: reroll fails, a click opens no menu
		// and sends only the fallback chat line.
		CrazyDaveConfig.get().trades.forEach(trade -> trade.weight = 0);
		assertFalse(TradeManager.reroll());
		assertNull(click());
		assertNull(player.containerMenu);
		assertEquals("Crazy Dave: Nothing useful today. Weird.", player.chat.get(0).getString());
	}

	@Test
	void aClickOpensTheMenuWithTheOfferOfTheDay() {
		MerchantOffer offer = click();
		// The chat line is "Crazy Dave: " followed by one of the configured dialogues.
		assertTrue(CrazyDaveConfig.get().dialogues.contains(player.chat.get(0).getString().substring("Crazy Dave: ".length())));
		assertSame(dave, player.containerMenu.trader);
		assertSame(Host.SUN, offer.costA().item());
		assertEquals(CrazyDaveState.get().current_price, offer.costA().count());
		assertSame(Host.PEASHOOTER, offer.result().getItem());
		assertEquals(999, offer.maxUses());

		player.offers.clear();
		// Opening the menu directly sends the same offer again.
		CrazyDaveMerchantScreenHandlerFactory.open(dave, player);
		assertEquals(offer.costA(), player.offers.get(0).get(0).costA());
		assertSame(Host.PEASHOOTER, player.offers.get(0).get(0).result().getItem());

		assertTrue(dave.stillValid(player));
		// Eight blocks away is too far for stillValid.
		player.snapTo(dave.getX() + 8, dave.getY(), dave.getZ(), 0.0F, 0.0F);
		assertFalse(dave.stillValid(player));
	}

	@Test
	void offHandAndIntegratedServerOpenNothingAndDialogueCanBeTurnedOff() {
		// The off hand passes. On an integrated server the main hand still returns SUCCESS, but no
		// menu or chat follows.
		assertEquals(InteractionResult.PASS, dave.interact(player, InteractionHand.OFF_HAND));
		ServerPlayer single = Host.join(false, BlockState.STONE);
		assertEquals(InteractionResult.SUCCESS, Host.daveBeside(single).interact(single, InteractionHand.MAIN_HAND));
		assertNull(player.containerMenu);
		assertNull(single.containerMenu);
		assertTrue(player.chat.isEmpty() && single.chat.isEmpty());

		// With the dialogue off, the offer comes without any chat line.
		CrazyDaveConfig.get().random_dialogue_before_trade = false;
		assertSame(Host.PEASHOOTER, click().result().getItem());
		assertTrue(player.chat.isEmpty());
	}

	@Test
	void anEncodedResultStackWinsOverResultUnlessItDoesNotDecode() {
		CrazyDaveConfig.TradeEntry entry = trade("gem", "plantz:peashooter_seed_packet", 3, 0, 1);
		// Encoded with the player's registries, result_stack overrides result. Removing the other
		// trades makes reroll choose gem.
		entry.result_stack = TradeManager.encodeItemStack(new ItemStack(Host.DIAMOND), player.registryAccess());
		assertTrue(CrazyDaveConfig.addTrade(entry));
		CrazyDaveConfig.get().trades.removeIf(trade -> trade != entry);
		TradeManager.reroll();
		assertSame(Host.DIAMOND, click().result().getItem());

		// An id that does not decode makes the offer fall back to the result string, the
		// peashooter packet.
		entry.result_stack = JsonParser.parseString("{\"id\": \"plantz:unknown\", \"count\": 1}");
		assertSame(Host.PEASHOOTER, click().result().getItem());
	}

	@Test
	void afterACompletedTradeOnePurchasePerDayLeavesThePlayerNoOffer() throws IOException {
		MerchantOffer offer = click();
		// With the per-day limit off, a completed trade does not stop the next offer.
		player.containerMenu.trader.notifyTrade(offer);
		assertNotNull(click());

		CrazyDaveConfig.get().one_purchase_per_player_per_day = true;
		// With the limit on, the trade saves the player's UUID to the state file. The next click
		// then sends no offer and the same line as when no trade is valid.
		player.containerMenu.trader.notifyTrade(offer);
		assertTrue(Files.readString(Host.STATE).contains(player.getUUID().toString()));
		player.chat.clear();
		assertNull(click());
		assertEquals("Crazy Dave: Nothing useful today. Weird.", player.chat.get(0).getString());
	}
}
