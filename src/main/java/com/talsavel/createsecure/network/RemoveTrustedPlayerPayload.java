/*
 * Carries a block position and a target UUID from client to server, then removes that UUID from
 * the trusted list of the Stock Ticker at that position. On the server thread the handler drops
 * requests from spectators, from players out of reach or unable to build, and for unloaded
 * positions. It may then claim an unowned ticker that is alone on its network before checking edit
 * rights through NetworkSync. The removal goes through NetworkSync.applyToNetwork, then
 * syncToAllTickers, then the level's SecureTickerSavedData, in that order.
 */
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
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from Client to Server to remove a trusted player from a Stock Ticker.
 *
 * Propagates removal to all Stock Tickers on the same network.
 */
public record RemoveTrustedPlayerPayload(BlockPos pos, UUID targetUUID) implements CustomPacketPayload {

    public static final Type<RemoveTrustedPlayerPayload> TYPE =
            new Type<>(CreateSecureMod.asResource("remove_trusted_player"));

    /**
     * Writes the most significant long first. Java evaluates the constructor arguments left to
     * right, so the reader takes them back in the same order, 16 bytes per UUID.
     */
    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC = StreamCodec.of(
            (buf, uuid) -> {
                buf.writeLong(uuid.getMostSignificantBits());
                buf.writeLong(uuid.getLeastSignificantBits());
            },
            (buf) -> new UUID(buf.readLong(), buf.readLong())
    );

    /**
     * The wire layout is the BlockPos encoding followed by the UUID. The getter and codec pairs
     * must stay in the record's component order for the decoded payload to match.
     */
    public static final StreamCodec<ByteBuf, RemoveTrustedPlayerPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    RemoveTrustedPlayerPayload::pos,
                    UUID_CODEC,
                    RemoveTrustedPlayerPayload::targetUUID,
                    RemoveTrustedPlayerPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * True when any other Packager Link or Stock Ticker is present on this ticker's frequency. A
     * ticker with no behaviour or no freqId counts as not shared.
     */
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

    public static void handle(RemoveTrustedPlayerPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                if (serverPlayer.isSpectator()) return;
                Level level = serverPlayer.level();
                // Each of these guards returns silently, so the sender gets no message when one of
                // them fails.
                if (!level.isLoaded(payload.pos)) return;
                if (!serverPlayer.canInteractWithBlock(payload.pos, 20.0)) return;
                if (!serverPlayer.mayBuild()) return;

                // Remove the trusted player from all tickers on the shared network
                BlockEntity be = level.getBlockEntity(payload.pos);
                if (be instanceof StockTickerBlockEntity ticker) {
                    IStockTickerAccess access = (IStockTickerAccess) ticker;

                    // If no owner is set and the ticker does not share its network, set the current player as owner
                    if (access.getOwner() == null && !isSharedNetwork(ticker)) {
                        // Ownership is claimed before the permission check. On a lone unowned
                        // ticker, the first editor becomes owner and then passes
                        // canEditTrustedList as that owner.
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

                    // Runs on this ticker first, then on every other Stock Ticker present on the
                    // same frequency. Each one is marked changed and resent to clients.
                    NetworkSync.applyToNetwork(ticker, (tickerAccess) -> {
                        tickerAccess.removeTrusted(payload.targetUUID);
                    });

                    // Also sync to all registered tickers on the same freqId in this level
                    NetworkSync.syncToAllTickers(ticker);

                    // Remove from global saved data
                    SecureTickerSavedData savedData = SecureTickerSavedData.get(level);
                    // Runs whatever the ticker's frequency. syncFromSavedData later copies this
                    // level-wide list only into tickers that have no freqId.
                    savedData.removeTrusted(payload.targetUUID);
                }
            }
        });
    }
}
