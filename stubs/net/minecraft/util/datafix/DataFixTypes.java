// Stand-in for the game's DataFixTypes (see README): the stand-in upgrades no old data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
