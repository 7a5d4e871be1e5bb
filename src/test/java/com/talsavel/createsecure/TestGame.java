package com.talsavel.createsecure;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The host's part in the tests: the mod is loaded once, as a single-player client loads it, and
 * each test plays in a new world with Steve, Alex and Carl online.
 */
class TestGame {

    static final StockTickerBlock BLOCK = AllBlocks.STOCK_TICKER.get();

    static {
        IEventBus modBus = BusBuilder.builder().build();
        new CreateSecureMod(modBus, Dist.CLIENT);
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer steve = server.addPlayer("Steve");
    final ServerPlayer alex = server.addPlayer("Alex");
    final ServerPlayer carl = server.addPlayer("Carl");
    final Minecraft minecraft = Minecraft.getInstance();

    /**
     * A ticker with its client copy, on the frequency (or none), placed by the entity (or nothing).
     */
    IStockTickerAccess place(BlockPos pos, UUID freq, Entity placer) {
        StockTickerBlockEntity ticker = new StockTickerBlockEntity(pos);
        ticker.behaviour.freqId = freq;
        level.setBlockEntity(ticker);
        level.clientLevel.setBlockEntity(new StockTickerBlockEntity(pos));
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, BLOCK.defaultBlockState(), placer));
        return (IStockTickerAccess) ticker;
    }

    /**
     * A Packager Link on the frequency, which Create's own rule opens only to its placer.
     */
    PackagerLinkBlockEntity link(UUID freq, UUID placedBy) {
        PackagerLinkBlockEntity link = new PackagerLinkBlockEntity(new BlockPos(0, 1, 0));
        link.behaviour.freqId = freq;
        link.placedBy = placedBy;
        level.setBlockEntity(link);
        return link;
    }

    IStockTickerAccess clientCopy(BlockPos pos) {
        return (IStockTickerAccess) level.clientLevel.getBlockEntity(pos);
    }

    /**
     * The player right-clicks the ticker, on the client and then on the server; returns the
     * client's result.
     */
    ItemInteractionResult use(BlockPos pos, ServerPlayer player, boolean sneaking) {
        Player local = minecraft.join(player);
        local.setShiftKeyDown(sneaking);
        player.setShiftKeyDown(sneaking);
        ItemInteractionResult result = BLOCK.useItemOn(ItemStack.EMPTY, BLOCK.defaultBlockState(),
                level.clientLevel, pos, local, InteractionHand.MAIN_HAND, null);
        BLOCK.useItemOn(ItemStack.EMPTY, BLOCK.defaultBlockState(), level, pos, player, InteractionHand.MAIN_HAND, null);
        return result;
    }

    /**
     * The player opens the ticker's screen, clicks its name field and types the name.
     */
    Screen type(BlockPos pos, ServerPlayer player, String name) {
        use(pos, player, true);
        Screen screen = minecraft.screen;
        screen.mouseClicked(140, 168, 0);
        name.chars().forEach(c -> screen.charTyped((char) c, 0));
        return screen;
    }
}
