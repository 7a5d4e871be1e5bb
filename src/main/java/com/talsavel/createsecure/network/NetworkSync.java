package com.talsavel.createsecure.network;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.level.Level;

/**
 * Utility class for synchronizing trusted players data across all Stock Tickers
 * that share the same logistics frequency.
 */
public class NetworkSync {

    // Server-side Stock Tickers currently registered
    private static final Set<StockTickerBlockEntity> ALL_TICKERS =
            Collections.synchronizedSet(new HashSet<>());

    public static void registerTicker(StockTickerBlockEntity ticker) {
        if (ticker.getLevel() == null || ticker.getLevel().isClientSide()) return;
        ALL_TICKERS.add(ticker);
    }

    public static void unregisterTicker(StockTickerBlockEntity ticker) {
        ALL_TICKERS.remove(ticker);
    }

    public static Set<StockTickerBlockEntity> getRegisteredTickers() {
        // Return a snapshot to avoid ConcurrentModificationException
        synchronized (ALL_TICKERS) {
            return Set.copyOf(ALL_TICKERS);
        }
    }

    /**
     * Get the effective owner of a ticker's network.
     * If the ticker has a freqId and a Packager Link is on the same network, returns the player who placed it.
     * Returns null if other Stock Tickers share the network and no Packager Link is present.
     * Otherwise returns the ticker's own owner.
     */
    public static UUID getEffectiveOwner(StockTickerBlockEntity ticker) {
        LogisticallyLinkedBehaviour linkBehaviour = ticker.behaviour;
        if (linkBehaviour != null && linkBehaviour.freqId != null) {
            // Check if there's a Packager Link on the same network
            Collection<LogisticallyLinkedBehaviour> allLinks =
                    LogisticallyLinkedBehaviour.getAllPresent(linkBehaviour.freqId, false);
            boolean hasOtherTickers = false;
            for (LogisticallyLinkedBehaviour b : allLinks) {
                if (b.blockEntity instanceof PackagerLinkBlockEntity plbe) {
                    // The Packager Link's placer takes ownership
                    return plbe.placedBy;
                } else if (b.blockEntity != ticker && b.blockEntity instanceof StockTickerBlockEntity) {
                    hasOtherTickers = true;
                }
            }
            // Several tickers on the network: no single owner
            if (hasOtherTickers) {
                return null; 
            }
        }
        // Otherwise use the ticker's own owner
        return ((IStockTickerAccess) ticker).getOwner();
    }

    /**
     * Check if a player can edit the trusted players list for a ticker.
     * Returns true if the player is the ticker's owner, the network's effective owner
     * OR trusted on this ticker.
     */
    public static boolean canEditTrustedList(StockTickerBlockEntity ticker, UUID playerUUID) {
        if (playerUUID == null) return false;
        
        IStockTickerAccess access = (IStockTickerAccess) ticker;
        UUID owner = access.getOwner(); // The ticker's own owner
        if (owner != null && owner.equals(playerUUID))
            return true;

        // Also check the ticker's own trusted players
        if (access.isTrusted(playerUUID))
            return true;

        // The network's effective owner (e.g. Packager Link placer) may edit as well
        UUID networkOwner = getEffectiveOwner(ticker);
        if (networkOwner != null && networkOwner.equals(playerUUID))
            return true;
            
        return false;
    }

    /**
     * Apply a modification to the source ticker and to all Stock Tickers
     * linked to the same freq id.
     */
    public static void applyToNetwork(StockTickerBlockEntity source, Consumer<IStockTickerAccess> action) {
        IStockTickerAccess sourceAccess = (IStockTickerAccess) source;
        
        // 1. Apply action to the source itself
        action.accept(sourceAccess);
        
        source.setChanged();
        source.sendData();
        
        LogisticallyLinkedBehaviour linkBehaviour = source.behaviour;
        if (linkBehaviour == null) return;
        
        UUID freqId = linkBehaviour.freqId;
        if (freqId == null) return;

        // 2. Fast discovery using behaviour map
        Collection<LogisticallyLinkedBehaviour> allLinks = 
                LogisticallyLinkedBehaviour.getAllPresent(freqId, false);
        
        for (LogisticallyLinkedBehaviour b : allLinks) {
            if (b.blockEntity == source) continue;
            if (b.blockEntity instanceof StockTickerBlockEntity ticker
                    && b.blockEntity instanceof IStockTickerAccess tickerAccess) {
                action.accept(tickerAccess); // Always apply modifications to the ticker, even if it has no owner yet
                
                ticker.setChanged();
                ticker.sendData();
            }
        }
    }

    /**
     * Helper to extract freqId from a ticker if it exists.
     */
    private static UUID getFreqId(StockTickerBlockEntity ticker) {
        LogisticallyLinkedBehaviour b = ticker.behaviour;
        return b != null ? b.freqId : null;
    }

    /**
     * Force-sync the trusted players list from a source ticker to all other tickers
     * on the same freqId within the same level. Does not overwrite existing owners.
     */
    public static void syncToAllTickers(StockTickerBlockEntity source) {
        IStockTickerAccess access = (IStockTickerAccess) source;
        Map<UUID, String> trusted = access.getTrustedPlayers();
        if (trusted.isEmpty()) return;
        UUID freqId = getFreqId(source);
        if (freqId == null) return;
        if (source.getLevel() == null) return;
        
        Set<StockTickerBlockEntity> snapshot;
        synchronized (ALL_TICKERS) {
            snapshot = Set.copyOf(ALL_TICKERS);
        }
        
        for (StockTickerBlockEntity ticker : snapshot) {
            if (ticker == source || ticker.isRemoved()) continue;
            if (ticker.getLevel() != source.getLevel()) continue;
            if (!Objects.equals(getFreqId(ticker), freqId)) continue;
            
            IStockTickerAccess tickerAccess = (IStockTickerAccess) ticker;
            boolean changed = false;
            for (var e : trusted.entrySet()) {
                if (!tickerAccess.isTrusted(e.getKey())) {
                    tickerAccess.addTrusted(e.getKey(), e.getValue());
                    changed = true;
                }
            }
            if (changed) {
                ticker.setChanged();
                ticker.sendData();
            }
        }
    }
    
    /**
     * Copy trusted players from the global saved data into a server-side ticker
     * that has no freqId.
     */
    public static void syncFromSavedData(StockTickerBlockEntity ticker) {
        if (ticker.getLevel() == null) return;
        
        Level level = ticker.getLevel();
        // Skip client-side - we must only apply data on the server
        if (level.isClientSide()) return;

        UUID freqId = getFreqId(ticker);
        if (freqId != null) return; // Has frequency, no need for saved data

        IStockTickerAccess access = (IStockTickerAccess) ticker;
        SecureTickerSavedData savedData = SecureTickerSavedData.get(ticker.getLevel());
        if (savedData.isEmpty()) return;
        
        boolean changed = false;
        for (var e : savedData.getTrustedPlayers().entrySet()) {
            if (!access.isTrusted(e.getKey())) {
                access.addTrusted(e.getKey(), e.getValue());
                changed = true;
            }
        }
        if (changed) {
            ticker.setChanged();
            ticker.sendData();
        }
    }

    /**
     * Fill a ticker that has no trusted players, copying from a sibling
     * ticker on the same network.
     */
    public static void syncToNewTicker(StockTickerBlockEntity newTicker) {
        IStockTickerAccess access = (IStockTickerAccess) newTicker;

        // Already has trusted players? Nothing to do.
        if (!access.getTrustedPlayers().isEmpty()) return;

        UUID freqId = getFreqId(newTicker);
        if (freqId == null) return;
        if (newTicker.getLevel() == null) return;

        Set<StockTickerBlockEntity> snapshot;
        synchronized (ALL_TICKERS) {
            snapshot = Set.copyOf(ALL_TICKERS);
        }
        
        for (StockTickerBlockEntity ticker : snapshot) {
            if (ticker == newTicker) continue;
            if (ticker.isRemoved()) continue;
            if (ticker.getLevel() != newTicker.getLevel()) continue;
            if (!Objects.equals(getFreqId(ticker), freqId)) continue;
            
            IStockTickerAccess tickerAccess = (IStockTickerAccess) ticker;
            Map<UUID, String> trusted = tickerAccess.getTrustedPlayers();
            if (trusted.isEmpty()) continue;
            
            for (var e : trusted.entrySet()) {
                access.addTrusted(e.getKey(), e.getValue());
            }
            newTicker.setChanged();
            newTicker.sendData();
            return;
        }
        
        // No sibling found on same freqId → look in global saved data
        syncFromSavedData(newTicker);
    }
}
