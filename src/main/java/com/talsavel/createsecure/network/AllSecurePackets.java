package com.talsavel.createsecure.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the custom payloads used by createsecure on the given
 * mod event bus.
 */
public class AllSecurePackets {

    /**
     * This must be the mod event bus so that the listener receives RegisterPayloadHandlersEvent.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(AllSecurePackets::onRegisterPayloadHandlers);
    }

    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // The argument is the network version string. Client and server must register the same
        // string for these payloads to be accepted.
        PayloadRegistrar registrar = event.registrar("createsecure");

        // Client -> server
        registrar.playToServer(
            AddTrustedPlayerPayload.TYPE,
            AddTrustedPlayerPayload.STREAM_CODEC,
            AddTrustedPlayerPayload::handle
        );

        registrar.playToServer(
            RemoveTrustedPlayerPayload.TYPE,
            RemoveTrustedPlayerPayload.STREAM_CODEC,
            RemoveTrustedPlayerPayload::handle
        );

        // No server -> client payloads are currently used.
    }
}
