// Stand-in for the game's ServerPlayer (see README).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private boolean spectator;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public boolean isSpectator() {
        return spectator;
    }

    /**
     * Stand-in only: puts the player in or out of spectator mode.
     */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        BlockPos at = blockPosition();
        double dx = pos.x() - at.x();
        double dy = pos.y() - at.y();
        double dz = pos.z() - at.z();
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }

    /**
     * Spectators may not build.
     */
    public boolean mayBuild() {
        return !spectator;
    }
}
