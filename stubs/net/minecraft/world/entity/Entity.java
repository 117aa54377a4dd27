// Stand-in for Minecraft's Entity: level, position, motion, custom name, removal and own saved fields; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private final UUID uuid = UUID.randomUUID();
	private final Level level;
	private double x;
	private double y;
	private double z;
	private Vec3 deltaMovement = new Vec3(0, 0, 0);
	private Component customName;
	private boolean removed;

	protected Entity(EntityType<?> type, Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public void tick() {
	}

	public UUID getUUID() {
		return uuid;
	}

	/**
	 * Without a custom name this gives empty text; Minecraft falls back to the entity type's name.
	 */
	public Component getName() {
		return customName == null ? Component.empty() : customName;
	}

	public Component getDisplayName() {
		return getName();
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
	}

	public void setInvulnerable(boolean invulnerable) {
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double distanceToSqr(Entity other) {
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void discard() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isAlive() {
		return !removed;
	}

	/**
	 * Saves only the subclass fields; Minecraft also saves position, motion, UUID and name.
	 */
	public void saveWithoutId(ValueOutput output) {
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		readAdditionalSaveData(input);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}
}
