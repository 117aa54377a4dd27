// Stand-in for Minecraft's ItemStack: an item and a count; CODEC reads and writes {"id": ..., "count": ...} in JSON.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			Identifier id = BuiltInRegistries.ITEM.getKey(stack.item);
			if (id == null || stack.isEmpty()) return DataResult.error("Not a registered item stack");
			JsonObject json = new JsonObject();
			json.addProperty("id", id.toString());
			json.addProperty("count", stack.count);
			return DataResult.success((T) json);
		}

		@Override
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			// A missing count is an error here; Minecraft's codec defaults it to 1.
			if (!(input instanceof JsonObject json) || !json.has("id") || !json.has("count")) {
				return DataResult.error("No id and count in " + input);
			}
			Identifier id = Identifier.tryParse(json.get("id").getAsString());
			Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.getValue(id);
			if (item == Items.AIR) return DataResult.error("Unknown item: " + json.get("id"));
			// Takes any count, even zero or negative; Minecraft's codec accepts only 1 to 99.
			return DataResult.success(new ItemStack(item, json.get("count").getAsInt()));
		}
	};

	private final Item item;
	private final int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	private ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public ItemStack copyWithCount(int count) {
		return new ItemStack(item, count);
	}
}
