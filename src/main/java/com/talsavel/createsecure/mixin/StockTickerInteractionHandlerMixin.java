package com.talsavel.createsecure.mixin;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(StockTickerInteractionHandler.class)
public class StockTickerInteractionHandlerMixin {

    /**
     * The Create mod's Stock Ticker interaction handler
     * checks logistic link access via LogisticallyLinkedBehaviour#mayInteract.
     * We redirect that call so that trusted players can also access
     * the logistic network from the Stock Ticker.
     */
    @Redirect(
        method = "interactWithLogisticsManagerAt",
        at = @At(
            value = "INVOKE",
            target = "Lcom/simibubi/create/content/logistics/packagerLink/LogisticallyLinkedBehaviour;mayInteract(Lnet/minecraft/world/entity/player/Player;)Z"
        )
    )
    private static boolean createsecure$redirectMayInteract(LogisticallyLinkedBehaviour behaviour, Player player, Player handlerPlayer, Level level, BlockPos pos) {
        // The trailing parameters are the handler's own arguments. If pos is not a Stock Ticker,
        // Create's check runs unchanged.
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof StockTickerBlockEntity ticker)) {
            return behaviour.mayInteract(player);
        }

        IStockTickerAccess access = (IStockTickerAccess) ticker;
        UUID owner = access.getOwner();

        // An unowned ticker keeps Create's default rule.
        if (owner == null) {
            return behaviour.mayInteract(player);
        }

        // Owner always has access
        if (owner.equals(player.getUUID())) {
            return true;
        }

        // Trusted player always has access (regardless of network modes)
        if (access.isTrusted(player.getUUID())) {
            return true;
        }

        // Non-owner/non-trusted: fall back to normal trust-based access
        return behaviour.mayInteract(player);
    }
}
