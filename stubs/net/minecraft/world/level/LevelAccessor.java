// Stand-in for the game's LevelAccessor (see README).
package net.minecraft.world.level;

public interface LevelAccessor {
}
