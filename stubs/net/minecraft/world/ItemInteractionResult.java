// Stand-in for the game's ItemInteractionResult (see README).
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    PASS_TO_DEFAULT_BLOCK_INTERACTION
}
