package com.talsavel.createsecure.network;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Collection;
import java.util.UUID;

/**
 * Checks whether a player is the owner of or trusted on any Stock Ticker
 * linked to a given network frequency.
 */
public class TrustedPlayerHelper {

    /**
     * Check if a player is trusted on a network.
     * Queries all Stock Tickers present on this network.
     */
    public static boolean isTrustedOnNetwork(UUID freqId, UUID playerUUID) {
        if (freqId == null || playerUUID == null) return false;

        try {
            // Check if a player is trusted on ANY ticker in the network
            Collection<LogisticallyLinkedBehaviour> allLinks = LogisticallyLinkedBehaviour.getAllPresent(freqId, false);
            if (allLinks == null) return false;
            
            for (var behaviour : allLinks) {
                if (behaviour == null) continue;
                SmartBlockEntity blockEntity = behaviour.blockEntity;
                if (blockEntity == null) continue;

                if (blockEntity instanceof StockTickerBlockEntity && blockEntity instanceof IStockTickerAccess access) {
                    // Check if owner
                    var owner = access.getOwner();
                    if (owner != null && owner.equals(playerUUID))
                        return true;
                    // Check if a trusted player
                    if (access.isTrusted(playerUUID))
                        return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
