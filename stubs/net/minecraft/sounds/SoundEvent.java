// Stand-in for Minecraft's SoundEvent (no sound plays here).
package net.minecraft.sounds;

public final class SoundEvent {
}
