// Stand-in for Create's SmartBlockEntity (see README): a block entity whose data is written to
// NBT, and sent to the client's copy by sendData.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class SmartBlockEntity extends BlockEntity {

    protected SmartBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void tick() {
    }

    /**
     * Called when the block entity leaves its level.
     */
    public void invalidate() {
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    /**
     * The client's copy at the same position reads the update tag.
     */
    public void sendData() {
        if (!(getLevel() instanceof ServerLevel level)) return;
        if (!(level.clientLevel.getBlockEntity(getBlockPos()) instanceof SmartBlockEntity copy)) return;
        CompoundTag tag = new CompoundTag();
        write(tag, null, true);
        copy.read(tag, null, true);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        invalidate();
    }
}
