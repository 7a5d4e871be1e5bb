package com.talsavel.createsecure;

import com.talsavel.createsecure.api.IStockTickerAccess;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;

/**
 * Static callback bridge — allows the mixin to reference client-only code
 * without a hard class load on the dedicated server.
 */
public class GuiCallback {
    /**
     * No-op until CreateSecureClient.init replaces it on the client.
     */
    public static BiConsumer<BlockPos, IStockTickerAccess> opener = (pos, access) -> {};
}
