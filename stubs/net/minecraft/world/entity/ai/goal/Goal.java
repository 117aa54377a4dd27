// Stand-in for Minecraft's Goal: a mob's behaviour (none runs here).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
