package com.talsavel.createsecure.network;

import com.talsavel.createsecure.CreateSecureMod;
import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from Client to Server to add a trusted player to a Stock Ticker.
 *
 * We propagate the change to all linked Stock Tickers on the same network,
 * so all tickers share the same trusted players list.
 */
public record AddTrustedPlayerPayload(BlockPos pos, String playerName) implements CustomPacketPayload {

    public static final Type<AddTrustedPlayerPayload> TYPE =
            new Type<>(CreateSecureMod.asResource("add_trusted_player"));

    public static final StreamCodec<ByteBuf, AddTrustedPlayerPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    AddTrustedPlayerPayload::pos,
                    ByteBufCodecs.STRING_UTF8,
                    AddTrustedPlayerPayload::playerName,
                    AddTrustedPlayerPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static boolean isSharedNetwork(StockTickerBlockEntity ticker) {
        LogisticallyLinkedBehaviour link = ticker.behaviour;
        if (link == null || link.freqId == null) return false;
        for (LogisticallyLinkedBehaviour b : LogisticallyLinkedBehaviour.getAllPresent(link.freqId, false)) {
            if (b.blockEntity == ticker) continue;
            if (b.blockEntity instanceof PackagerLinkBlockEntity || b.blockEntity instanceof StockTickerBlockEntity)
                return true;
        }
        return false;
    }

    public static void handle(AddTrustedPlayerPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                if (serverPlayer.isSpectator())
                    return;

                Level level = serverPlayer.level();
                if (!level.isLoaded(payload.pos))
                    return;
                if (!serverPlayer.canInteractWithBlock(payload.pos, 20.0))
                    return;
                if (!serverPlayer.mayBuild())
                    return;

                BlockEntity be = level.getBlockEntity(payload.pos);
                if (be instanceof StockTickerBlockEntity ticker) {
                    IStockTickerAccess access = (IStockTickerAccess) ticker;

                    // If no owner is set and the ticker does not share its network, set the current player as owner
                    if (access.getOwner() == null && !isSharedNetwork(ticker)) {
                        access.setOwner(serverPlayer.getUUID());
                        ticker.setChanged();
                        ticker.sendData();
                    }

                    // Check if player can edit the trusted list
                    if (!NetworkSync.canEditTrustedList(ticker, serverPlayer.getUUID())) {
                        serverPlayer.displayClientMessage(
                                Component.literal("You are not the owner or a trusted player")
                                        .withColor(0xFF5555), true);
                        return;
                    }

                    // Find the player by name
                    UUID targetId = null;
                    boolean fromCache = false;

                    // First, try to find an online player
                    ServerPlayer onlineTarget = level.getServer().getPlayerList().getPlayerByName(payload.playerName);
                    if (onlineTarget != null) {
                        targetId = onlineTarget.getUUID();
                    } else {
                        // If offline, try to look up the player UUID from the server's GameProfileCache
                        var profileCache = level.getServer().getProfileCache();
                        if (profileCache != null) {
                            var opt = profileCache.get(payload.playerName);
                            if (opt.isPresent()) {
                                targetId = opt.get().getId();
                                fromCache = true;
                            }
                        }

                        if (targetId == null) {
                            // Not found in cache and not online → inform the sender
                            serverPlayer.displayClientMessage(
                                    Component
                                            .literal("Player not found: " + payload.playerName)
                                            .withColor(0xFF5555), true);
                            return;
                        }
                    }

                    // Add trusted player to all tickers on the shared network
                    final UUID finalTargetId = targetId; // Need final for lambda
                    NetworkSync.applyToNetwork(ticker, (tickerAccess) -> {
                        tickerAccess.addTrusted(finalTargetId, payload.playerName);
                    });

                    // Also sync to all registered tickers on the same freqId in this level
                    NetworkSync.syncToAllTickers(ticker);

                    // Save to global saved data
                    SecureTickerSavedData savedData = SecureTickerSavedData.get(level);
                    savedData.addTrusted(finalTargetId, payload.playerName);
                    
                    String msg = "Added " + payload.playerName + " as trusted player";
                    if (!fromCache && onlineTarget == null) {
                        msg += " (offline, may need re-add if name is misspelled)";
                    }
                    serverPlayer.displayClientMessage(
                            Component.literal(msg)
                                    .withColor(0x55FF55), true);
                }
            }
        });
    }
}
