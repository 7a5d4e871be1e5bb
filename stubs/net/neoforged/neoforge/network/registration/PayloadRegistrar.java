// Stand-in for NeoForge's PayloadRegistrar (see README): keeps the codec and the handler of each
// payload type that a client may send to the server.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> PLAY_TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        PLAY_TO_SERVER.put(type, new Registration<>(codec, handler));
        return this;
    }
}
