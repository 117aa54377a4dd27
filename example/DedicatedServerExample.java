// The server's part on the stand-in host: a dedicated server loads the mod, players join, time passes and they right-click Dave.
import java.util.List;

import com.calrevel.entity.CrazyDaveEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Counts ticks one at a time, so the wait loops below are measured in game time.
 */
public final class DedicatedServerExample {
	/**
	 * Ticks in one Minecraft day. The first loop waits at most two days (48000 ticks) for Dave,
	 * and the last loop waits one more day.
	 */
	private static final long DAY = 24000L;
	/**
	 * What the mod that owns them registers on a real server: the items the default settings name.
	 */
	private static final List<String> ITEMS = List.of("plantz:sun", "plantz:sunflower_seed_packet", "plantz:peashooter_seed_packet",
			"plantz:wallnut_seed_packet", "plantz:cabbagepult_seed_packet", "plantz:kernelpult_seed_packet", "plantz:repeater_seed_packet",
			"plantz:cactus_seed_packet", "plantz:chomper_seed_packet", "plantz:coffee_bean_seed_packet", "plantz:hypnoshroom_seed_packet");

	public static void main(String[] args) {
		// The first argument makes this a dedicated server. That is the only kind for which
		// isDedicatedCalreVelServer answers true, so it is the only kind on which Dave spawns and
		// trades.
		MinecraftServer server = new MinecraftServer(true, BlockState.STONE);
		// Runs the mod's onInitialize before any tick. It loads the settings and state files,
		// gives Dave his default attributes and calls NaturalSpawnManager.register.
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		for (String id : ITEMS) {
			// A trade whose item is not registered is not valid; Host registers only the
			// peashooter packet so that that trade is the only valid one. Registering every id
			// here therefore lets any default trade be picked.
			Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, Identifier.tryParse(id)), new Item());
		}

		ServerLevel overworld = server.overworld();
		List<String> names = args.length == 0 ? List.of("Steve") : List.of(args);
		// Player i stands at x = 2 * i, so Steve is at 0 and a second name at 2. indexOf finds the
		// first match, so repeated names share a spot.
		List<ServerPlayer> players = names.stream().map(name -> new ServerPlayer(overworld, name, 2 * names.indexOf(name), 64, 0)).toList();
		System.out.println(names + " joined the overworld near 0, 64, 0");

		// Spans the whole world border and build height, so Dave is found wherever he came.
		AABB world = new AABB(-30_000_000, -2048, -30_000_000, 30_000_000, 4096, 30_000_000);
		List<CrazyDaveEntity> daves = List.of();
		while (daves.isEmpty() && overworld.getGameTime() < 2 * DAY) {
			server.tick();
			report(players);
			daves = overworld.getEntitiesOfClass(CrazyDaveEntity.class, world);
		}
		if (daves.isEmpty()) {
			System.out.println("Crazy Dave did not come within two Minecraft days (game time " + overworld.getGameTime() + ")");
			return;
		}
		CrazyDaveEntity dave = daves.get(0);
		System.out.printf("%s appeared at %.1f, %.1f, %.1f at game time %d%n", dave.getName().getString(), dave.getX(), dave.getY(), dave.getZ(), overworld.getGameTime());

		for (ServerPlayer player : players) {
			String name = player.getName().getString();
			player.snapTo(dave.getX() + 1, dave.getY(), dave.getZ(), 0.0F, 0.0F);
			System.out.println("[" + name + "] right-clicks Dave");
			dave.interact(player, InteractionHand.MAIN_HAND);
			// Read before report, which clears player.offers. Null means this click sent no offer,
			// as when no trade is valid.
			MerchantOffer first = player.offers.isEmpty() ? null : player.offers.get(0).get(0);
			report(players);
			if (first != null) {
				System.out.println("[" + name + "] completes the trade");
				// Completes the trade as the menu would. With one_purchase_per_player_per_day on,
				// the next click then gets no offer.
				player.containerMenu.trader.notifyTrade(first);
				report(players);
			}
			System.out.println("[" + name + "] right-clicks Dave again");
			dave.interact(player, InteractionHand.MAIN_HAND);
			report(players);
		}

		long end = overworld.getGameTime() + DAY;
		// isRemoved turns true once Dave has despawned, which ends the wait before the day is
		// over.
		while (!dave.isRemoved() && overworld.getGameTime() < end) {
			server.tick();
			report(players);
		}
		System.out.println((dave.isRemoved() ? "Crazy Dave left at game time " : "Crazy Dave is still here at game time ") + overworld.getGameTime());
	}

	/**
	 * Prints what the server sent each player since the last call.
	 */
	private static void report(List<ServerPlayer> players) {
		for (ServerPlayer player : players) {
			String name = player.getName().getString();
			player.chat.forEach(line -> System.out.println("[" + name + "] chat: " + line.getString()));
			player.offers.forEach(offers -> offers.forEach(offer -> System.out.println("[" + name + "] offer: "
					+ offer.costA().count() + " x " + BuiltInRegistries.ITEM.getKey(offer.costA().item()) + " -> "
					+ offer.result().getCount() + " x " + BuiltInRegistries.ITEM.getKey(offer.result().getItem())
					+ " (max uses " + offer.maxUses() + ")")));
			player.chat.clear();
			player.offers.clear();
		}
	}
}
