package com.talsavel.createsecure.network;

import com.talsavel.createsecure.CreateSecureMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The world's one saved trusted players list, kept in the overworld's data storage. Tickers
 * without a frequency take their trusted players from it.
 */
public class SecureTickerSavedData extends SavedData {

    private static final String DATA_NAME = CreateSecureMod.MOD_ID + "_trusted_players";

    private final Map<UUID, String> trustedPlayers = new HashMap<>();

    /**
     * Server side only; the level must have a server.
     */
    public static SecureTickerSavedData get(Level level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SecureTickerSavedData::new, SecureTickerSavedData::load, null), DATA_NAME);
    }

    private static SecureTickerSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        SecureTickerSavedData data = new SecureTickerSavedData();
        // Written as the ticker mixin writes its own list.
        ListTag trustedList = tag.getList("SecureTrusted", Tag.TAG_COMPOUND);
        for (int i = 0; i < trustedList.size(); i++) {
            CompoundTag entryTag = trustedList.getCompound(i);
            data.trustedPlayers.put(entryTag.getUUID("UUID"), entryTag.getString("Name"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag trustedList = new ListTag();
        for (Map.Entry<UUID, String> entry : trustedPlayers.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("UUID", entry.getKey());
            entryTag.putString("Name", entry.getValue());
            trustedList.add(entryTag);
        }
        tag.put("SecureTrusted", trustedList);
        return tag;
    }

    public boolean isEmpty() {
        return trustedPlayers.isEmpty();
    }

    /**
     * Returns a copy, so changes by callers don't reach the saved list.
     */
    public Map<UUID, String> getTrustedPlayers() {
        return new HashMap<>(trustedPlayers);
    }

    public void addTrusted(UUID uuid, String name) {
        trustedPlayers.put(uuid, name);
        setDirty();
    }

    public void removeTrusted(UUID uuid) {
        if (trustedPlayers.remove(uuid) != null) {
            setDirty();
        }
    }
}
