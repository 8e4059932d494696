// Stand-in for Minecraft 1.21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class Entity {
    private final String name;
    private final UUID uuid;
    /**
     * Level and position are final, so an entity never moves or changes dimension, unlike
     * Minecraft's entities.
     */
    private final ServerLevel level;
    private final double x;
    private final double y;
    private final double z;

    public Entity(String name, UUID uuid, ServerLevel level, double x, double y, double z) {
        this.name = name;
        this.uuid = uuid;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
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

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
