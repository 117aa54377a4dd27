/*
 * Chooses one trade per real calendar day from the configured list, weighted by each entry, stores
 * it in CrazyDaveState, and builds the single offer a player sees. createOfferList calls
 * ensureDailyTrade first, so the first offer request on a new date triggers the reroll. It returns
 * an empty list when the mod is disabled, the player already bought today, or an item can't be
 * resolved. canPurchase and markPurchased enforce the once-per-day rule through the state's set of
 * buyer UUIDs.
 */
package com.calrevel.trade;

import com.google.gson.JsonElement;
import com.calrevel.CalreVel;
import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.state.CrazyDaveState;
import com.calrevel.text.MiniText;
import com.mojang.serialization.JsonOps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class TradeManager {
    private static final Random RANDOM = new Random();

    private TradeManager() {}

    public static void ensureDailyTrade() {
        CrazyDaveState state = CrazyDaveState.get();
        // A blank trade id also forces a reroll. After a reroll that found no valid trades, every
        // later call tries again.
        if (!state.needsRealDayReroll() && !state.current_trade_id.isBlank()) return;
        reroll();
    }

    public static boolean reroll() {
        CrazyDaveConfig config = CrazyDaveConfig.get();
        CrazyDaveState state = CrazyDaveState.get();

        List<CrazyDaveConfig.TradeEntry> valid = validTrades(config);
        // Even with nothing to offer, the date is stamped and buyers are cleared, so purchase
        // limits still reset daily.
        if (valid.isEmpty()) {
            CalreVel.LOGGER.warn("CalreVel has no valid trades to select");
            state.current_trade_id = "";
            state.current_result_item = "";
            state.current_price = 0;
            state.last_reroll_date = LocalDate.now().toString();
            state.clearDailyPurchases();
            CrazyDaveState.save();
            return false;
        }

        // Negative weights count as 0 toward the total.
        int totalWeight = valid.stream().mapToInt(t -> Math.max(0, t.weight)).sum();
        // chosen starts as a uniform pick and is replaced by the weighted roll whenever the total
        // is positive. With weights 3 and 1, the total is 4. Rolls 0..2 go negative on the first
        // entry, while roll 3 reaches 0 after the first entry and goes negative on the second.
        CrazyDaveConfig.TradeEntry chosen = valid.get(RANDOM.nextInt(valid.size()));
        if (totalWeight > 0) {
            int roll = RANDOM.nextInt(totalWeight);
            for (CrazyDaveConfig.TradeEntry trade : valid) {
                roll -= Math.max(0, trade.weight);
                if (roll < 0) {
                    chosen = trade;
                    break;
                }
            }
        }

        // Variance is uniform in -v..v; with v = 2, nextInt(5) - 2 gives -2..2. The final price is
        // then floored at 1.
        int variance = chosen.price_variation <= 0 ? 0 : RANDOM.nextInt(chosen.price_variation * 2 + 1) - chosen.price_variation;

        state.current_trade_id = chosen.id;
        state.current_result_item = chosen.result;
        state.current_price = Math.max(1, chosen.base_price + variance);
        state.current_max_uses = Math.max(1, chosen.max_uses);
        state.last_reroll_date = LocalDate.now().toString();
        // Rerolling starts a new purchase day, so everyone may buy again.
        state.clearDailyPurchases();
        CrazyDaveState.save();
        if (config.debug_log) {
            CalreVel.LOGGER.info("Daily Crazy Dave trade selected: {}", state.current_trade_id);
        }
        return true;
    }

    public static MerchantOffers createOfferList(ServerPlayer player) {
        ensureDailyTrade();

        MerchantOffers offers = new MerchantOffers();
        CrazyDaveConfig config = CrazyDaveConfig.get();
        CrazyDaveState state = CrazyDaveState.get();

        if (!config.enabled || state.current_trade_id.isBlank()) return offers;
        // Players who already bought today get an empty offer list rather than a locked offer.
        if (config.one_purchase_per_player_per_day && state.boughtToday(player.getUUID())) return offers;

        Item sun = getExistingItem(config.sun_item);
        ItemStack result = createResultStack(player);
        if (sun == null || result.isEmpty()) return offers;

        // The offer gives no experience and uses a zero price multiplier. Uses are limited to the
        // stored max, which reroll keeps at 1 or more.
        offers.add(new MerchantOffer(
                new ItemCost(sun, Math.max(1, state.current_price)),
                result,
                state.current_max_uses,
                0,
                0.0F
        ));
        return offers;
    }

    public static boolean canPurchase(ServerPlayer player) {
        CrazyDaveConfig config = CrazyDaveConfig.get();
        if (!config.one_purchase_per_player_per_day) return true;
        if (CrazyDaveState.get().boughtToday(player.getUUID())) {
            player.sendSystemMessage(MiniText.parse("Crazy Dave: That's all for today! Even I have limits."));
            return false;
        }
        return true;
    }

    public static void markPurchased(ServerPlayer player) {
        CrazyDaveConfig config = CrazyDaveConfig.get();
        if (config.one_purchase_per_player_per_day) {
            // markBought saves the state file immediately on each purchase.
            CrazyDaveState.get().markBought(player.getUUID());
        }
        if (config.debug_log) {
            CalreVel.LOGGER.info("{} purchased Crazy Dave trade {}", player.getName().getString(), CrazyDaveState.get().current_trade_id);
        }
    }

    public static Item getExistingItem(String id) {
        Identifier identifier = Identifier.tryParse(id);
        if (identifier == null) return null;
        Item item = BuiltInRegistries.ITEM.getValue(identifier);
        // Both a null lookup and air count as absent, so ids that resolve to air are rejected.
        return item == null || item == Items.AIR ? null : item;
    }

    public static JsonElement encodeItemStack(ItemStack stack, HolderLookup.Provider registries) {
        // The stack is encoded with count 1 whatever its size. The method returns null when
        // encoding yields no result; a partial result is logged and still returned.
        ItemStack single = stack.copyWithCount(1);
        return ItemStack.CODEC.encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), single)
                .resultOrPartial(error -> CalreVel.LOGGER.warn("Failed to encode Crazy Dave trade stack: {}", error))
                .orElse(null);
    }

    private static ItemStack createResultStack(ServerPlayer player) {
        CrazyDaveState state = CrazyDaveState.get();
        CrazyDaveConfig.TradeEntry trade = getCurrentTradeEntry(state.current_trade_id);
        // A configured result_stack takes priority and is decoded with the player's registry
        // access. If decoding yields nothing, the plain result item id is used instead. Either way
        // the count is 1.
        if (trade != null && trade.result_stack != null) {
            ItemStack stack = ItemStack.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, player.registryAccess()), trade.result_stack)
                    .resultOrPartial(error -> CalreVel.LOGGER.warn("Failed to decode Crazy Dave trade stack '{}': {}", trade.id, error))
                    .orElse(ItemStack.EMPTY);
            if (!stack.isEmpty()) return stack.copyWithCount(1);
        }

        Item resultItem = getExistingItem(state.current_result_item);
        return resultItem == null ? ItemStack.EMPTY : new ItemStack(resultItem);
    }

    private static CrazyDaveConfig.TradeEntry getCurrentTradeEntry(String id) {
        if (id == null || id.isBlank()) return null;
        // With duplicate ids, the first matching entry wins.
        for (CrazyDaveConfig.TradeEntry trade : CrazyDaveConfig.get().trades) {
            if (trade != null && id.equals(trade.id)) return trade;
        }
        return null;
    }

    private static List<CrazyDaveConfig.TradeEntry> validTrades(CrazyDaveConfig config) {
        List<CrazyDaveConfig.TradeEntry> valid = new ArrayList<>();
        for (CrazyDaveConfig.TradeEntry trade : config.trades) {
            // Entries are dropped when null, weighted at 0 or below, or when their result id is
            // not a registered item. result_stack is not checked here, only result.
            if (trade == null || trade.weight <= 0) continue;
            if (getExistingItem(trade.result) == null) {
                if (config.debug_log) {
                    CalreVel.LOGGER.warn("Skipping invalid Crazy Dave trade item: {}", trade.result);
                }
                continue;
            }
            valid.add(trade);
        }
        return valid;
    }
}
