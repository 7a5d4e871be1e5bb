// Stand-in for the game's CompoundTag (see README): named values; a missing or other-typed value
// reads as empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    private final Map<String, Object> values = new HashMap<>();

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    /**
     * Tag.TAG_COMPOUND asks for a list of compounds, the only kind the stand-in keeps.
     */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
