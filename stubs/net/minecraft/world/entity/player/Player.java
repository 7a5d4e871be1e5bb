// Stand-in for the game's Player (see README); on the client level it is the local player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {

    private final GameProfile gameProfile;
    private Component lastMessage;

    public Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        lastMessage = message;
    }

    /**
     * Stand-in only: the last message this player was shown, or null.
     */
    public Component getLastMessage() {
        return lastMessage;
    }
}
