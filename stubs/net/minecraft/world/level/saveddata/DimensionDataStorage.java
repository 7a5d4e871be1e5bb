// Stand-in for the game's DimensionDataStorage (see README): the saved data of a level by name,
// with the NBT that the last world save wrote for each.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = new HashMap<>(saved);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> saved.containsKey(key)
                ? factory.deserializer().apply(saved.get(key), null)
                : factory.constructor().get());
    }

    /**
     * Writes each dirty data to its NBT and returns the NBT of all.
     */
    public Map<String, CompoundTag> save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.save(new CompoundTag(), null));
                data.setDirty(false);
            }
        });
        return new HashMap<>(saved);
    }
}
