// Stand-in for Minecraft's HolderLookup: the registries a server hands to codecs.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
