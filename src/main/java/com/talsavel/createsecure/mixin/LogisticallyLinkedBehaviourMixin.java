/*
 * Widens the message-based interaction check of linked logistics behaviours: before the original
 * method runs, a player whom TrustedPlayerHelper reports as trusted on the behaviour's network is
 * allowed outright. In every other case the original check decides.
 */
package com.talsavel.createsecure.mixin;

import com.talsavel.createsecure.network.TrustedPlayerHelper;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LogisticallyLinkedBehaviour.class)
public class LogisticallyLinkedBehaviourMixin {

    /**
     * The behaviour's own network id, read here to find its trust list.
     */
    @Shadow(remap = false)
    public UUID freqId;

    @Inject(method = "mayInteractMessage", at = @At("HEAD"), cancellable = true)
    private void createsecure$mayInteractMessage(Player player, CallbackInfoReturnable<Boolean> cir) {
        // Without a network id the original check runs unchanged.
        if (freqId == null) return;
        if (TrustedPlayerHelper.isTrustedOnNetwork(freqId, player.getUUID())) {
            cir.setReturnValue(true);
        }
    }
}
