// Stand-in for the game's Entity (see README).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {

    private final Level level;
    private final UUID uuid;
    /**
     * Entities of the stand-in appear at the world's spawn and stay there.
     */
    private final BlockPos position = new BlockPos(0, 0, 0);
    private boolean shiftKeyDown;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
