// Stand-in for Minecraft's ServerPlayer: joins a level and keeps what the server sent it (chat, menu, offers).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

public class ServerPlayer extends Player {
	public final List<Component> chat = new ArrayList<>();
	public final List<MerchantOffers> offers = new ArrayList<>();
	public MerchantMenu containerMenu;
	private final String name;
	private int menuId;

	public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
		super(level);
		this.name = name;
		snapTo(x, y, z, 0.0F, 0.0F);
		level.getServer().getPlayerList().getPlayers().add(this);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	@Override
	public void sendSystemMessage(Component message) {
		chat.add(message);
	}

	public HolderLookup.Provider registryAccess() {
		return new HolderLookup.Provider() {
		};
	}

	public OptionalInt openMenu(SimpleMenuProvider provider) {
		// Ids count up without bound from 1; Minecraft wraps them within 1 to 100.
		containerMenu = provider.createMenu(++menuId, new Inventory(), this);
		return OptionalInt.of(menuId);
	}

	/**
	 * Keeps the offers rather than sending them; the other arguments are ignored.
	 */
	public void sendMerchantOffers(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp, boolean showProgress, boolean canRestock) {
		this.offers.add(offers);
	}
}
