// Stand-in for the game's Level (see README): the block entities of one side's copy of a world.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level implements LevelAccessor {

    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * The client's copy has no server.
     */
    public MinecraftServer getServer() {
        return null;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The stand-in keeps the whole world loaded, so a position is loaded inside the world's bounds.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.y() >= -64 && pos.y() < 320 && Math.abs(pos.x()) < 30_000_000 && Math.abs(pos.z()) < 30_000_000;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }
}
