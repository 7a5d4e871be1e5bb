// Stand-in for the game's ByteBufCodecs (see README).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class ByteBufCodecs {

    /**
     * The byte length, then the UTF-8 bytes.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, text) -> {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                buf.writeInt(bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());
}
