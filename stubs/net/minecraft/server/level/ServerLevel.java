// Stand-in for the game's ServerLevel (see README): the server's copy of the world, joined to the
// one client's copy, which sendData updates.
package net.minecraft.server.level;

import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level {

    public final Level clientLevel = new Level(true);
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /**
     * Each ticker written as a world save writes it.
     */
    public Map<BlockPos, CompoundTag> saveTickers() {
        Map<BlockPos, CompoundTag> saved = new HashMap<>();
        blockEntities.forEach((pos, blockEntity) -> {
            if (blockEntity instanceof StockTickerBlockEntity ticker) {
                CompoundTag tag = new CompoundTag();
                ticker.write(tag, null, false);
                saved.put(pos, tag);
            }
        });
        return saved;
    }
}
