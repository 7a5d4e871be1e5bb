// Stand-in for the game's BlockPos (see README): a block's position, equal by x, y and z.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {

    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, pos) -> {
                buf.writeInt(pos.x);
                buf.writeInt(pos.y);
                buf.writeInt(pos.z);
            },
            buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));
}
