/*
 * Registers this mod's packets, runs client setup only on a client install, and on the game event
 * bus reacts when a player places a Stock Ticker on the server. It records that player as the
 * ticker's owner through IStockTickerAccess, registers the ticker with NetworkSync, runs its three
 * sync steps, then marks the block entity for saving and pushes it to clients. asResource builds
 * texture and other ids under the mod's namespace.
 */
package com.talsavel.createsecure;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.talsavel.createsecure.client.CreateSecureClient;
import com.talsavel.createsecure.network.AllSecurePackets;
import com.talsavel.createsecure.network.NetworkSync;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

@Mod(CreateSecureMod.MOD_ID)
public class CreateSecureMod {

    public static final String MOD_ID = "createsecure";

    public CreateSecureMod(IEventBus modEventBus, Dist dist) {
        AllSecurePackets.register(modEventBus);

        // Client setup runs only when the physical side is a client, so a dedicated server never
        // touches it.
        if (dist.isClient()) {
            CreateSecureClient.init();
        }

        // Listen on the game event bus for block place detection
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        BlockState state = event.getState();
        // Any block other than a Stock Ticker leaves the event alone.
        if (!state.is(AllBlocks.STOCK_TICKER.get())) return;

        BlockPos pos = event.getPos();
        if (!(event.getLevel() instanceof Level level)) return;
        // Ownership is assigned on the server only; clients learn it from the block entity data
        // sent below.
        if (level.isClientSide()) return;

        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof StockTickerBlockEntity ticker)) return;
        // A ticker placed by something other than a player stays unowned here;
        // StockTickerBlockMixin lets the first player who shift-uses it on the server claim it.
        if (!(event.getEntity() instanceof Player player)) return;

        ((IStockTickerAccess) ticker).setOwner(player.getUUID());
        // The ticker is registered before the two sync calls, matching the order used in the block
        // entity's first tick.
        NetworkSync.registerTicker(ticker);
        NetworkSync.syncToNewTicker(ticker);
        NetworkSync.syncFromSavedData(ticker);
        // setChanged marks the block entity to be saved; sendData pushes the new owner to clients,
        // whose copy the client-side access check in StockTickerBlockMixin reads.
        ticker.setChanged();
        ticker.sendData();
    }

    /**
     * Example: asResource("textures/gui/x.png") gives createsecure:textures/gui/x.png.
     */
    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
