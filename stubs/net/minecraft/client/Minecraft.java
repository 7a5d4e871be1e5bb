// Stand-in for the game's Minecraft client (see README): the local player, the single-player
// server it plays on, the font and the screen shown on a 427x240 window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;
    public Player player;
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /**
     * Stand-in only: plays as the given server player, on its server's client copy of the world.
     */
    public Player join(ServerPlayer serverPlayer) {
        singleplayerServer = serverPlayer.level().getServer();
        player = new Player(((ServerLevel) serverPlayer.level()).clientLevel, serverPlayer.getGameProfile());
        screen = null;
        return player;
    }
}
