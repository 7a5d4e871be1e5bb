// Stand-in for Create's PackagerLinkBlockEntity (see README): a link placed by a player.
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;

public class PackagerLinkBlockEntity extends SmartBlockEntity {

    public final LogisticallyLinkedBehaviour behaviour = new LogisticallyLinkedBehaviour(this);
    public UUID placedBy;

    public PackagerLinkBlockEntity(BlockPos pos) {
        super(pos);
    }
}
