// Stand-in for the game's MinecraftServer (see README): one world (the overworld, with its client
// copy), the players online and the profile cache; it saves the world and loads it again.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class MinecraftServer {

    /**
     * What a world save leaves on disk: each ticker's tag by position and each saved data's tag by name.
     */
    public record WorldSave(Map<BlockPos, CompoundTag> tickers, Map<String, CompoundTag> data) {
    }

    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final ServerLevel overworld;

    public MinecraftServer() {
        this(new WorldSave(new HashMap<>(), new HashMap<>()));
    }

    /**
     * Loads a saved world: each ticker is built again and reads its tag before it joins the level.
     */
    public MinecraftServer(WorldSave save) {
        overworld = new ServerLevel(this, new DimensionDataStorage(save.data()));
        save.tickers().forEach((pos, tag) -> {
            StockTickerBlockEntity ticker = new StockTickerBlockEntity(pos);
            ticker.read(tag, null, false);
            overworld.setBlockEntity(ticker);
        });
    }

    public WorldSave save() {
        return new WorldSave(overworld.saveTickers(), overworld.getDataStorage().save());
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    /**
     * Stand-in only: a player joins with the offline-mode UUID of the name, and is remembered in
     * the profile cache.
     */
    public ServerPlayer addPlayer(String name) {
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        profileCache.add(profile);
        ServerPlayer player = new ServerPlayer(overworld, profile);
        playerList.placeNewPlayer(player);
        return player;
    }
}
