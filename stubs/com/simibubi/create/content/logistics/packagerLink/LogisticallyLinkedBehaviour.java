// Stand-in for Create's LogisticallyLinkedBehaviour (see README): joins a block entity to a
// logistics frequency.
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LogisticallyLinkedBehaviour {

    private static final Set<LogisticallyLinkedBehaviour> ALL = Collections.newSetFromMap(new WeakHashMap<>());

    public final SmartBlockEntity blockEntity;
    public UUID freqId;

    public LogisticallyLinkedBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        ALL.add(this);
    }

    /**
     * The links of the frequency whose block entities stand in a server level. The stand-in keeps
     * no priorities, so the order is not sorted.
     */
    public static Collection<LogisticallyLinkedBehaviour> getAllPresent(UUID freqId, boolean sortByPriority) {
        List<LogisticallyLinkedBehaviour> present = new ArrayList<>();
        for (LogisticallyLinkedBehaviour link : ALL) {
            Level level = link.blockEntity.getLevel();
            if (freqId.equals(link.freqId) && level != null && !level.isClientSide()
                    && level.getBlockEntity(link.blockEntity.getBlockPos()) == link.blockEntity)
                present.add(link);
        }
        return present;
    }

    /**
     * A frequency that holds a Packager Link admits only the player who placed that link; one
     * without admits everyone.
     */
    public boolean mayInteract(Player player) {
        if (freqId == null) return true;
        for (LogisticallyLinkedBehaviour link : getAllPresent(freqId, false)) {
            if (link.blockEntity instanceof PackagerLinkBlockEntity packagerLink)
                return player.getUUID().equals(packagerLink.placedBy);
        }
        return true;
    }

    public boolean mayInteractMessage(Player player) {
        boolean mayInteract = mayInteract(player);
        if (!mayInteract) player.displayClientMessage(Component.literal("This network is locked"), true);
        return mayInteract;
    }
}
