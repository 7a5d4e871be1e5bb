/*
 * Gives every Stock Ticker block entity an owner UUID and a map of trusted players, exposed as
 * IStockTickerAccess through the prefixed methods below. Both are written into the block entity's
 * tag after its own data and read back from it, so they persist with the world and travel to
 * clients. On the server each ticker registers with NetworkSync once, either while being read from
 * a save or on its first tick, and unregisters on invalidate; the registered flag keeps these from
 * repeating.
 */
package com.talsavel.createsecure.mixin;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.talsavel.createsecure.network.NetworkSync;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StockTickerBlockEntity.class)
@Implements(@Interface(iface = IStockTickerAccess.class, prefix = "createsecure$"))
public class StockTickerBlockEntityMixin {

    @Unique
    private UUID createsecure$ownerUUID;

    @Unique
    private final Map<UUID, String> createsecure$trustedPlayers = new HashMap<>();

    @Unique
    private boolean createsecure$registered = false;

    /**
     * Hook into tick() to auto-register with NetworkSync.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void secure_onTick(CallbackInfo ci) {
        if (createsecure$registered) return;
        StockTickerBlockEntity self = (StockTickerBlockEntity) (Object) this;
        // With no level yet or on the client nothing happens and the flag stays false, so the next
        // tick tries again.
        if (self.getLevel() == null || self.getLevel().isClientSide()) return;
        NetworkSync.registerTicker(self);
        NetworkSync.syncToNewTicker(self);
        NetworkSync.syncFromSavedData(self);
        createsecure$registered = true;
    }

    /**
     * Unregister from NetworkSync when the BE is invalidated.
     */
    @Inject(method = "invalidate", at = @At("HEAD"))
    private void secure_onInvalidate(CallbackInfo ci) {
        // Only a ticker that registered is unregistered.
        if (!createsecure$registered) return;
        NetworkSync.unregisterTicker((StockTickerBlockEntity) (Object) this);
        createsecure$registered = false;
    }

    /**
     * Runs for both saves and client packets (clientPacket is not checked), so clients get the
     * owner and trust list too.
     */
    @Inject(method = "write", at = @At("RETURN"))
    private void secure_onWrite(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        if (createsecure$ownerUUID != null) {
            tag.putUUID("SecureOwner", createsecure$ownerUUID);
        }
        ListTag trustedList = new ListTag();
        for (Map.Entry<UUID, String> entry : createsecure$trustedPlayers.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("UUID", entry.getKey());
            entryTag.putString("Name", entry.getValue());
            trustedList.add(entryTag);
        }
        // The list is always written, even when empty.
        tag.put("SecureTrusted", trustedList);
    }

    @Inject(method = "read", at = @At("RETURN"))
    private void secure_onRead(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        // A tag without an owner clears any owner held before, so a cleared owner does not survive
        // a reload or client update.
        if (tag.hasUUID("SecureOwner")) {
            createsecure$ownerUUID = tag.getUUID("SecureOwner");
        } else {
            createsecure$ownerUUID = null;
        }
        // Cleared first so players no longer in the tag are dropped rather than kept.
        createsecure$trustedPlayers.clear();
        // A missing list reads as empty, leaving no trusted players.
        ListTag trustedList = tag.getList("SecureTrusted", Tag.TAG_COMPOUND);
        for (int i = 0; i < trustedList.size(); i++) {
            CompoundTag entryTag = trustedList.getCompound(i);
            UUID uuid = entryTag.getUUID("UUID");
            String name = entryTag.getString("Name");
            createsecure$trustedPlayers.put(uuid, name);
        }

        // Also sync on server-side read (world load)
        if (!clientPacket) {
            StockTickerBlockEntity self = (StockTickerBlockEntity) (Object) this;
            // If the level is not set yet, nothing registers and the first server tick does it
            // instead.
            if (self.getLevel() != null && !self.getLevel().isClientSide()) {
                // Register now; the flag stops tick from registering again.
                NetworkSync.registerTicker(self);
                createsecure$registered = true;
                // Sync from SavedData
                NetworkSync.syncFromSavedData(self);
            }
        }
    }

    public UUID createsecure$getOwner() {
        return createsecure$ownerUUID;
    }

    public void createsecure$setOwner(UUID owner) {
        createsecure$ownerUUID = owner;
    }

    public Map<UUID, String> createsecure$getTrustedPlayers() {
        // Returns a copy, so changing it does not change the ticker; use addTrusted or
        // removeTrusted.
        return new HashMap<>(createsecure$trustedPlayers);
    }

    public void createsecure$addTrusted(UUID uuid, String name) {
        createsecure$trustedPlayers.put(uuid, name);
    }

    public void createsecure$removeTrusted(UUID uuid) {
        createsecure$trustedPlayers.remove(uuid);
    }

    /**
     * Checks the map only; the owner is not counted unless also added.
     */
    public boolean createsecure$isTrusted(UUID uuid) {
        return createsecure$trustedPlayers.containsKey(uuid);
    }
}
