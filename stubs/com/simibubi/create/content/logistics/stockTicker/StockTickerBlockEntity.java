// Stand-in for Create's StockTickerBlockEntity (see README): a ticker linked to a logistics
// frequency, which it writes with its data.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class StockTickerBlockEntity extends SmartBlockEntity {

    public final LogisticallyLinkedBehaviour behaviour = new LogisticallyLinkedBehaviour(this);

    public StockTickerBlockEntity(BlockPos pos) {
        super(pos);
    }

    // tick and invalidate are declared here so that mixins can reach them.
    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (behaviour.freqId != null) tag.putUUID("Freq", behaviour.freqId);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        behaviour.freqId = tag.hasUUID("Freq") ? tag.getUUID("Freq") : null;
    }
}
