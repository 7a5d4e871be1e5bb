// Stand-in for NeoForge's PacketDistributor (see README): the local player's payload travels
// through its registered codec to its handler, with the player's ServerPlayer as the sender.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        deliver(payload, minecraft.singleplayerServer.getPlayerList().getPlayer(minecraft.player.getUUID()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, ServerPlayer sender) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PLAY_TO_SERVER.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf buf = Unpooled.buffer();
        registration.codec().encode(buf, payload);
        registration.handler().handle(registration.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public void enqueueWork(Runnable work) {
                // Runs the work at once on the calling thread, unlike NeoForge, which queues it
                // for the server's main thread.
                work.run();
            }
        });
    }
}
