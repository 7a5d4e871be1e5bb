// Stand-in for Create's StockTickerInteractionHandler (see README).
package com.simibubi.create.content.logistics.stockTicker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StockTickerInteractionHandler {

    /**
     * Whether the player may use the logistics network of the ticker at targetPos.
     */
    public static boolean interactWithLogisticsManagerAt(Player player, Level level, BlockPos targetPos) {
        if (!(level.getBlockEntity(targetPos) instanceof StockTickerBlockEntity ticker)) return false;
        return ticker.behaviour.mayInteract(player);
    }
}
