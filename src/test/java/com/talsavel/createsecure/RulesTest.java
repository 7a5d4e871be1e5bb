/*
 * Checks the server's rules for adding and removing trusted players and the ways those requests
 * fail. Most tests send AddTrustedPlayerPayload or RemoveTrustedPlayerPayload directly through
 * send, which first makes the sender the client's player; the rest go through the screen with
 * TestGame.type and Enter. The results are read from the ticker's list and owner and from the
 * sender's last message.
 */
package com.talsavel.createsecure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.talsavel.createsecure.api.IStockTickerAccess;
import com.talsavel.createsecure.network.AddTrustedPlayerPayload;
import com.talsavel.createsecure.network.RemoveTrustedPlayerPayload;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The rules that adding and removing trusted players rest on, and their error paths.
 */
class RulesTest {

    /**
     * The same refusal text the client shows when a stranger clicks the ticker.
     */
    private static final String REFUSED = "You are not the owner or a trusted player";

    private final TestGame game = new TestGame();
    private final BlockPos pos = new BlockPos(2, 0, 0);

    @Test
    void whoMayEditTheList() {
        // Carl is neither owner nor trusted: both his requests are refused.
        IStockTickerAccess ticker = game.place(pos, null, game.steve);
        ticker.addTrusted(game.alex.getUUID(), "Alex");
        // Carl's add is refused with the message, and his remove leaves Alex on the list.
        send(game.carl, new AddTrustedPlayerPayload(pos, "Carl"));
        assertEquals(REFUSED, game.carl.getLastMessage().getString());
        send(game.carl, new RemoveTrustedPlayerPayload(pos, game.alex.getUUID()));
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), ticker.getTrustedPlayers());

        // A trusted player may edit; the first edit of an unowned ticker claims it.
        send(game.alex, new AddTrustedPlayerPayload(pos, "Carl"));
        assertTrue(ticker.isTrusted(game.carl.getUUID()));
        IStockTickerAccess free = game.place(new BlockPos(4, 0, 0), null, null);
        send(game.carl, new AddTrustedPlayerPayload(new BlockPos(4, 0, 0), "Alex"));
        assertEquals(game.carl.getUUID(), free.getOwner());

        // An unowned ticker that shares its network is not claimed; the Packager Link's placer
        // may edit any ticker on it.
        UUID freq = UUID.randomUUID();
        // Carl placed the link, so he may edit tickers on freq even though he owns none of them.
        game.link(freq, game.carl.getUUID());
        IStockTickerAccess shared = game.place(new BlockPos(6, 0, 0), freq, null);
        // Alex's add is refused and does not claim the unowned ticker, since it shares a frequency
        // with a link he did not place.
        send(game.alex, new AddTrustedPlayerPayload(new BlockPos(6, 0, 0), "Alex"));
        assertNull(shared.getOwner());
        assertEquals(REFUSED, game.alex.getLastMessage().getString());
        send(game.carl, new AddTrustedPlayerPayload(new BlockPos(6, 0, 0), "Alex"));
        assertTrue(shared.isTrusted(game.alex.getUUID()));
    }

    @Test
    void namesAreFoundOnlineThenInTheProfileCache() {
        game.place(pos, null, game.steve);
        // Zed is neither online nor in the profile cache, so the server reports him as not found.
        game.type(pos, game.steve, "Zed").keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertEquals("Player not found: Zed", game.steve.getLastMessage().getString());

        GameProfile dana = new GameProfile(UUID.randomUUID(), "Dana");
        // Dana is not online; her name resolves through the profile cache, and her cached UUID is
        // stored.
        game.server.getProfileCache().add(dana);
        game.type(pos, game.steve, "Dana").keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertEquals("Added Dana as trusted player", game.steve.getLastMessage().getString());
        assertEquals(Map.of(dana.getId(), "Dana"), game.clientCopy(pos).getTrustedPlayers());
    }

    @Test
    void aBlankFieldSendsNothing() {
        game.place(pos, null, game.steve);
        // A name of only spaces counts as blank: neither Enter nor the add button sends anything,
        // so the screen stays open and no message arrives.
        Screen screen = game.type(pos, game.steve, "   ");
        screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        screen.mouseClicked(295, 168, 0);
        assertSame(screen, game.minecraft.screen);
        assertNull(game.steve.getLastMessage());
    }

    @Test
    void aSpectatorsPayloadIsIgnored() {
        IStockTickerAccess ticker = game.place(pos, null, game.steve);
        // While Steve is a spectator the server drops his add without a message.
        game.steve.setSpectator(true);
        game.type(pos, game.steve, "Alex").keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertTrue(ticker.getTrustedPlayers().isEmpty());
        assertNull(game.steve.getLastMessage());
    }

    private void send(ServerPlayer sender, CustomPacketPayload payload) {
        // The client's player becomes the sender, so sendToServer reaches the handler as that
        // player's request.
        game.minecraft.join(sender);
        PacketDistributor.sendToServer(payload);
    }
}
