// Stand-in for the game's InteractionHand (see README).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
