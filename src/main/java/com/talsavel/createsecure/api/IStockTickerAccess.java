/*
 * Declares an owner UUID and a UUID-to-name map of trusted players, with add, remove and trust
 * checks.
 */
package com.talsavel.createsecure.api;

import java.util.Map;
import java.util.UUID;

public interface IStockTickerAccess {
    UUID getOwner();

    void setOwner(UUID uuid);

    Map<UUID, String> getTrustedPlayers();

    void addTrusted(UUID uuid, String name);

    void removeTrusted(UUID uuid);

    boolean isTrusted(UUID uuid);
}
