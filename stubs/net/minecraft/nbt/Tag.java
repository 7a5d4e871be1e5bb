// Stand-in for the game's NBT Tag (see README).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
}
