/*
 * Takes over shift-use on a Stock Ticker. On the client it decides whether the player may
 * configure it (unowned, owner or trusted) and either opens the screen through an opener found by
 * reflection or shows a refusal message. On the server a shift-use of an unowned ticker makes that
 * player its owner and sends the change to clients. With shift held both sides return SUCCESS,
 * cancelling the block's usual handling; without shift the original behaviour runs.
 */
package com.talsavel.createsecure.mixin;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StockTickerBlock.class)
public class StockTickerBlockMixin {

    /**
     * Cached after the first lookup so reflection runs once per successful load.
     */
    private static BiConsumer<BlockPos, IStockTickerAccess> opener;

    private static BiConsumer<BlockPos, IStockTickerAccess> getOpener() {
        if (opener == null) {
            // The class is looked up by name and its public static opener field read, so this
            // mixin has no direct link to it. Any exception leaves a no-op opener, and shift-use
            // then still succeeds but opens nothing.
            try {
                Class<?> clazz = Class.forName("com.talsavel.createsecure.GuiCallback");
                Field field = clazz.getField("opener");
                opener = (BiConsumer<BlockPos, IStockTickerAccess>) field.get(null);
            } catch (Exception e) {
                opener = (pos, acc) -> {};
            }
        }
        return opener;
    }

    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void createsecure$onUseItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult, CallbackInfoReturnable<ItemInteractionResult> cir) {
        // Plain use without shift goes to the block's own handling.
        if (!player.isShiftKeyDown()) return;

        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof StockTickerBlockEntity ticker)) return;

        IStockTickerAccess access = (IStockTickerAccess) ticker;
        UUID owner = access.getOwner();

        if (level.isClientSide()) {
            // An unowned ticker can be configured by anyone.
            boolean canOpen = owner == null
                    || owner.equals(player.getUUID())
                    || access.isTrusted(player.getUUID());

            if (canOpen) {
                getOpener().accept(pos, access);
            } else {
                player.displayClientMessage(
                        Component.literal("You are not the owner or a trusted player").withColor(0xFF5555), true);
            }
            // SUCCESS is returned whether or not the screen opened, so the refusal case does not
            // fall through to the normal use.
            cir.setReturnValue(ItemInteractionResult.SUCCESS);
            return;
        }

        // Only an unowned ticker is claimed; on an owned one the server changes nothing but still
        // reports SUCCESS.
        if (owner == null) {
            access.setOwner(player.getUUID());
            ticker.setChanged();
            // sendData lets the client copy learn the new owner, which its access check reads.
            ticker.sendData();
        }
        cir.setReturnValue(ItemInteractionResult.SUCCESS);
    }
}
