// Stand-in for Minecraft's BuiltInRegistries: items (air for an unknown id) and entity types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>(Items.AIR);
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(null);
}
