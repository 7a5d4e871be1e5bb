// Stand-in for the game's Block (see README).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
