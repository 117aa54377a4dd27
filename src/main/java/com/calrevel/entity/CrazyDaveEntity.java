/*
 * A stationary, invulnerable, persistent NPC that acts as a vanilla Merchant. On a server-side
 * main-hand click it refreshes its name from config and builds offers through TradeManager. It
 * then may send one random dialogue line and opens the trade menu through
 * CrazyDaveMerchantScreenHandlerFactory. Offers are never stored: getOffers rebuilds them for the
 * current trading player, and overrideOffers ignores incoming lists. An optional despawn deadline
 * is kept as an absolute game time, saved with the entity and checked on every server tick.
 */
package com.calrevel.entity;

import com.calrevel.CalreVel;
import com.calrevel.config.CrazyDaveConfig;
import com.calrevel.text.MiniText;
import com.calrevel.trade.TradeManager;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class CrazyDaveEntity extends PathfinderMob implements Merchant {
	private final Random dialogueRandom = new Random();
	private Player tradingPlayer;
	/**
	 * -1 means no deadline; tick acts only on positive values.
	 */
	private long removeAtGameTime = -1;

	public CrazyDaveEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
		super(entityType, level);
		setInvulnerable(true);
		setPersistenceRequired();
		setCustomNameVisible(true);
		setCustomName(MiniText.parse(CrazyDaveConfig.get().npc_name));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Zero movement speed together with the velocity reset in tick keeps the entity in place.
		return PathfinderMob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 20)
				.add(Attributes.MOVEMENT_SPEED, 0)
				.add(Attributes.FOLLOW_RANGE, 16);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
	}

	@Override
	public void tick() {
		super.tick();
		// Horizontal velocity is cleared every tick so pushes don't move it, while vertical
		// velocity is kept so it can still fall.
		setDeltaMovement(new Vec3(0, getDeltaMovement().y, 0));
		// Because the deadline is an absolute game time, it still holds after a save and reload.
		if (!level().isClientSide() && removeAtGameTime > 0 && level().getGameTime() >= removeAtGameTime) {
			discard();
		}
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		// Never removed for distance; with persistence required, only the timed deadline or other
		// removal gets rid of it.
		return false;
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Off-hand calls return PASS and do nothing, so a single click is handled once.
		if (hand != InteractionHand.MAIN_HAND) {
			return InteractionResult.PASS;
		}
		if (player instanceof ServerPlayer serverPlayer) {
			// Servers that fail this check get SUCCESS with no trade screen.
			if (!CalreVel.isDedicatedCalreVelServer(serverPlayer.level().getServer())) {
				return InteractionResult.SUCCESS;
			}
			CrazyDaveConfig config = CrazyDaveConfig.get();
			setCustomName(MiniText.parse(config.npc_name));
			// The same list is checked for emptiness and then handed to the factory, so the shown
			// offers match the check.
			MerchantOffers offers = TradeManager.createOfferList(serverPlayer);
			if (offers.isEmpty()) {
				player.sendSystemMessage(MiniText.parse(config.npc_name + ": Nothing useful today. Weird."));
				return InteractionResult.SUCCESS;
			}
			if (config.random_dialogue_before_trade && !config.dialogues.isEmpty()) {
				// The isEmpty guard keeps nextInt from getting zero, which would throw; otherwise
				// it picks an index from 0 to size-1.
				player.sendSystemMessage(MiniText.parse(config.npc_name + ": " + config.dialogues.get(dialogueRandom.nextInt(config.dialogues.size()))));
			}
			CrazyDaveMerchantScreenHandlerFactory.open(this, serverPlayer, offers);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Each positive call replaces the deadline relative to now; it does not extend an earlier one.
	 */
	public void setTimedDespawnMinutes(int minutes) {
		if (minutes > 0) {
			// Converts minutes to ticks at 20 per second: 20 minutes gives 24000. Zero or negative
			// minutes leave any earlier time unchanged.
			removeAtGameTime = level().getGameTime() + minutes * 60L * 20L;
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putLong("RemoveAtGameTime", removeAtGameTime);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// Entities saved without this key get -1 and have no deadline.
		removeAtGameTime = input.getLongOr("RemoveAtGameTime", -1);
	}

	@Override
	public void setTradingPlayer(Player player) {
		// Set by the factory before the menu opens.
		this.tradingPlayer = player;
	}

	@Override
	public Player getTradingPlayer() {
		return tradingPlayer;
	}

	@Override
	public MerchantOffers getOffers() {
		// Rebuilt on every call, so it reflects the current trade state; on the client, or with no
		// player, the list is empty.
		if (tradingPlayer instanceof ServerPlayer serverPlayer) {
			return TradeManager.createOfferList(serverPlayer);
		}
		return new MerchantOffers();
	}

	@Override
	public void overrideOffers(MerchantOffers offers) {
	}

	@Override
	public void notifyTrade(MerchantOffer offer) {
		// A completed trade is recorded only while TradeManager.canPurchase still allows it.
		if (tradingPlayer instanceof ServerPlayer serverPlayer && TradeManager.canPurchase(serverPlayer)) {
			TradeManager.markPurchased(serverPlayer);
		}
	}

	@Override
	public void notifyTradeUpdated(ItemStack itemStack) {
	}

	@Override
	public int getVillagerXp() {
		return 0;
	}

	@Override
	public void overrideXp(int xp) {
	}

	@Override
	public boolean showProgressBar() {
		return false;
	}

	@Override
	public SoundEvent getNotifyTradeSound() {
		return SoundEvents.VILLAGER_YES;
	}

	@Override
	public boolean isClientSide() {
		return level().isClientSide();
	}

	@Override
	public boolean stillValid(Player player) {
		// A squared distance under 64 means within 8 blocks; beyond that the menu is no longer
		// valid.
		return isAlive() && distanceToSqr(player) < 64;
	}
}
