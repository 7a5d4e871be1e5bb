// Stand-in for the game's BlockHitResult (see README): where on the block a click landed, which
// nothing here reads.
package net.minecraft.world.phys;

public class BlockHitResult {
}
