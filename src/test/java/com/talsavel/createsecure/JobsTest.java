/*
 * Drives each feature of the mod the way a host or player starts it, through TestGame, and then
 * checks the result on the server ticker, its client copy, the world's saved list or what the
 * screen drew. JUnit builds a new JobsTest, and so a new TestGame with its own server and world,
 * for every test method, so no test sees another's tickers or saved list. Screens are checked
 * through render, which returns the draw calls as strings that the tests match against text,
 * tooltips and blits of the background texture.
 */
package com.talsavel.createsecure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsavel.createsecure.api.IStockTickerAccess;
import com.talsavel.createsecure.gui.SecureScreen;
import com.talsavel.createsecure.network.AddTrustedPlayerPayload;
import com.talsavel.createsecure.network.NetworkSync;
import com.talsavel.createsecure.network.RemoveTrustedPlayerPayload;
import com.talsavel.createsecure.network.SecureTickerSavedData;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerInteractionHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * One test for each thing the mod does, from the start that the host or a player makes.
 */
class JobsTest {

    /**
     * Blits of the background texture are drawn as this prefix plus two comma-separated numbers,
     * such as "0,0" each time the screen renders and "208,48" only while the add button is active
     * and under the mouse.
     */
    private static final String TEXTURE = "blit createsecure:textures/gui/gui_secure_background.png ";

    /**
     * A field initializer, so every test method gets its own fresh server, level and three online
     * players.
     */
    private final TestGame game = new TestGame();
    /**
     * Tickers are placed at even x positions two blocks apart on y 0; TestGame puts Packager Links
     * at (0, 1, 0), so the two never share a position.
     */
    private final BlockPos pos = new BlockPos(2, 0, 0);
    private final BlockPos sibling = new BlockPos(4, 0, 0);

    @Test
    void loadTheMod() {
        // Building the mod in TestGame's static block registers both payloads as client-to-server.
        assertTrue(PayloadRegistrar.PLAY_TO_SERVER.containsKey(AddTrustedPlayerPayload.TYPE));
        assertTrue(PayloadRegistrar.PLAY_TO_SERVER.containsKey(RemoveTrustedPlayerPayload.TYPE));
        // The opener the mod installs, given a placed ticker, must leave a SecureScreen as the
        // client's current screen.
        GuiCallback.opener.accept(pos, game.place(pos, null, game.steve));
        assertInstanceOf(SecureScreen.class, game.minecraft.screen);
    }

    @Test
    void ownerOnPlacement() {
        // The saved list is filled before placement, so a ticker with no frequency starts with
        // Alex, and the client copy shows owner and list right after placement.
        SecureTickerSavedData.get(game.level).addTrusted(game.alex.getUUID(), "Alex");
        IStockTickerAccess ticker = game.place(pos, null, game.steve);
        assertEquals(game.steve.getUUID(), ticker.getOwner());
        assertEquals(game.steve.getUUID(), game.clientCopy(pos).getOwner());
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), game.clientCopy(pos).getTrustedPlayers());

        // A ticker on a frequency takes the list of a ticker on it, not the saved list.
        UUID freq = UUID.randomUUID();
        // The third ticker joins freq after Carl is added to the first, and it ends up with Carl
        // only, not with Alex from the saved list.
        IStockTickerAccess first = game.place(sibling, freq, game.steve);
        first.addTrusted(game.carl.getUUID(), "Carl");
        assertEquals(Map.of(game.carl.getUUID(), "Carl"), game.place(new BlockPos(6, 0, 0), freq, game.alex).getTrustedPlayers());

        // Placed by no player, or not a Stock Ticker: nobody owns it.
        assertNull(game.place(new BlockPos(8, 0, 0), null, null).getOwner());
        // A real ticker block entity, but the event carries a plain Block's state, so the mod must
        // not treat it as a Stock Ticker placement.
        BlockPos other = new BlockPos(10, 0, 0);
        game.level.setBlockEntity(new StockTickerBlockEntity(other));
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(game.level, other, new Block().defaultBlockState(), game.steve));
        assertNull(((IStockTickerAccess) game.level.getBlockEntity(other)).getOwner());
    }

    @Test
    void claimAndOpenByShiftRightClick() {
        // Placed by nobody, so Steve's first sneaking click claims it; the client's result is
        // SUCCESS instead of passing on.
        IStockTickerAccess ticker = game.place(pos, null, null);
        assertEquals(ItemInteractionResult.SUCCESS, game.use(pos, game.steve, true));
        assertEquals(game.steve.getUUID(), ticker.getOwner());
        assertInstanceOf(SecureScreen.class, game.minecraft.screen);

        // sendData pushes the new list to the client copy, so the copy also names Alex when he
        // clicks.
        ticker.addTrusted(game.alex.getUUID(), "Alex");
        ((StockTickerBlockEntity) ticker).sendData();
        game.use(pos, game.alex, true);
        assertInstanceOf(SecureScreen.class, game.minecraft.screen);

        // Carl is neither owner nor trusted: no screen, a refusal message on the client, and the
        // ticker keeps its owner.
        game.use(pos, game.carl, true);
        assertNull(game.minecraft.screen);
        assertEquals("You are not the owner or a trusted player", game.minecraft.player.getLastMessage().getString());
        assertEquals(game.steve.getUUID(), ticker.getOwner());

        // Without sneaking the mod leaves the click to the block, so no screen opens.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, game.use(pos, game.steve, false));
        assertNull(game.minecraft.screen);
    }

    @Test
    void seeTheTrustedList() {
        IStockTickerAccess ticker = game.place(pos, null, game.steve);
        game.use(pos, game.steve, true);
        // An empty list draws the background at "0,0", the title and the empty-list text.
        assertTrue(render(game.minecraft.screen, 0, 0).containsAll(List.of(TEXTURE + "0,0", "Secure Ticker", "No trusted players yet")));

        // nameUUIDFromBytes gives each name a fixed UUID, so these entries need no online player.
        List<String> names = List.of("Alex", "Carl", "Dana", "Eve");
        names.forEach(name -> ticker.addTrusted(UUID.nameUUIDFromBytes(name.getBytes()), name));
        ((StockTickerBlockEntity) ticker).sendData();
        // Typing an empty name just reopens the screen after the sync.
        Screen screen = game.type(pos, game.steve, "");
        // Only three of the four names are drawn, each with one "X" entry, so the list shows three
        // rows at a time.
        List<String> drawn = render(screen, 0, 0);
        Set<String> seen = new HashSet<>(drawn);
        seen.retainAll(names);
        assertEquals(3, seen.size());
        assertEquals(3, drawn.stream().filter("X"::equals).count());
        assertFalse(drawn.contains("No trusted players yet"));
        // Scrolling down by one over the list must be consumed, and the next render brings the
        // fourth name into view.
        assertTrue(screen.mouseScrolled(200, 100, 0, -1));
        seen.addAll(render(screen, 0, 0));
        assertTrue(seen.containsAll(names));

        // With an empty field the add button at (295, 168) is not drawn active; one typed
        // character enables it and its tooltip.
        assertFalse(render(screen, 295, 168).contains(TEXTURE + "208,48"));
        screen.charTyped('B', 0);
        assertTrue(render(screen, 295, 168).containsAll(List.of(TEXTURE + "208,48", "tooltip: Add trusted player")));
        // Escape closes the screen and leaves the client with none.
        screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(game.minecraft.screen);
    }

    @Test
    void addATrustedPlayer() {
        UUID freq = UUID.randomUUID();
        // Both tickers share freq, so an addition on one must reach the other.
        IStockTickerAccess other = game.place(sibling, freq, game.steve);
        IStockTickerAccess ticker = game.place(pos, freq, game.steve);
        // (295, 168) is the add button; one click updates the ticker, its sibling, the client copy
        // and the saved list, messages Steve and closes the screen.
        game.type(pos, game.steve, "Alex").mouseClicked(295, 168, 0);
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), ticker.getTrustedPlayers());
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), other.getTrustedPlayers());
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), game.clientCopy(pos).getTrustedPlayers());
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), SecureTickerSavedData.get(game.level).getTrustedPlayers());
        assertEquals("Added Alex as trusted player", game.steve.getLastMessage().getString());
        assertNull(game.minecraft.screen);
    }

    @Test
    void removeATrustedPlayer() {
        UUID freq = UUID.randomUUID();
        IStockTickerAccess other = game.place(sibling, freq, game.steve);
        IStockTickerAccess ticker = game.place(pos, freq, game.steve);
        // Enter adds Alex and closes the screen, so the ticker is clicked again to reopen it;
        // (289, 99) is the remove button of the first row.
        game.type(pos, game.steve, "Alex").keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        game.use(pos, game.steve, true);
        game.minecraft.screen.mouseClicked(289, 99, 0);
        assertTrue(ticker.getTrustedPlayers().isEmpty());
        assertTrue(other.getTrustedPlayers().isEmpty());
        assertTrue(SecureTickerSavedData.get(game.level).isEmpty());
    }

    @Test
    void trustedAccessToTheTickersLogistics() {
        UUID freq = UUID.randomUUID();
        // The link is placed by an unknown UUID, so Create's own rule alone would turn away every
        // player on this frequency.
        game.link(freq, UUID.randomUUID());
        IStockTickerAccess ticker = game.place(pos, freq, game.steve);
        ticker.addTrusted(game.alex.getUUID(), "Alex");
        // The owner and the trusted Alex get into the logistics network despite the link, while
        // Carl is still turned away.
        assertTrue(StockTickerInteractionHandler.interactWithLogisticsManagerAt(game.steve, game.level, pos));
        assertTrue(StockTickerInteractionHandler.interactWithLogisticsManagerAt(game.alex, game.level, pos));
        assertFalse(StockTickerInteractionHandler.interactWithLogisticsManagerAt(game.carl, game.level, pos));

        // Alex is also on the unowned sibling's list, yet is refused there, so a list without an
        // owner grants no access.
        game.place(sibling, freq, null).addTrusted(game.alex.getUUID(), "Alex");
        assertFalse(StockTickerInteractionHandler.interactWithLogisticsManagerAt(game.alex, game.level, sibling));
    }

    @Test
    void trustedAccessAcrossTheNetwork() {
        UUID freq = UUID.randomUUID();
        PackagerLinkBlockEntity link = game.link(freq, UUID.randomUUID());
        game.place(pos, freq, game.steve).addTrusted(game.alex.getUUID(), "Alex");
        // The link's own check with message follows the same rule: owner and trusted pass, Carl
        // gets Create's locked message.
        assertTrue(link.behaviour.mayInteractMessage(game.steve));
        assertTrue(link.behaviour.mayInteractMessage(game.alex));
        assertFalse(link.behaviour.mayInteractMessage(game.carl));
        assertEquals("This network is locked", game.carl.getLastMessage().getString());
    }

    @Test
    void ownerAndListKeptWithTheTicker() {
        game.place(pos, null, game.steve).addTrusted(game.alex.getUUID(), "Alex");
        // The world is saved and loaded into a new server, so owner and list must come back from
        // the ticker's saved data.
        MinecraftServer loaded = new MinecraftServer(game.server.save());
        StockTickerBlockEntity ticker = (StockTickerBlockEntity) loaded.overworld().getBlockEntity(pos);
        // A fresh client copy starts empty; sendData must carry owner and list to it through the
        // client packet.
        loaded.overworld().clientLevel.setBlockEntity(new StockTickerBlockEntity(pos));
        ticker.sendData();
        IStockTickerAccess clientCopy = (IStockTickerAccess) loaded.overworld().clientLevel.getBlockEntity(pos);
        for (IStockTickerAccess copy : List.of((IStockTickerAccess) ticker, clientCopy)) {
            assertEquals(game.steve.getUUID(), copy.getOwner());
            assertEquals(Map.of(game.alex.getUUID(), "Alex"), copy.getTrustedPlayers());
        }
    }

    @Test
    void networkSync() {
        UUID freq = UUID.randomUUID();
        // Built without a placement event, so only ticking registers these tickers with
        // NetworkSync.
        StockTickerBlockEntity first = new StockTickerBlockEntity(sibling);
        first.behaviour.freqId = freq;
        game.level.setBlockEntity(first);
        ((IStockTickerAccess) first).addTrusted(game.alex.getUUID(), "Alex");
        first.tick();
        StockTickerBlockEntity second = new StockTickerBlockEntity(pos);
        second.behaviour.freqId = freq;
        game.level.setBlockEntity(second);
        // The second ticker's first tick on freq copies the list of the first one.
        second.tick();
        assertTrue(NetworkSync.getRegisteredTickers().containsAll(List.of(first, second)));
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), ((IStockTickerAccess) second).getTrustedPlayers());

        // Registered once: a later change to the first ticker's list is not copied in again.
        ((IStockTickerAccess) second).removeTrusted(game.alex.getUUID());
        second.tick();
        assertTrue(((IStockTickerAccess) second).getTrustedPlayers().isEmpty());

        // Removing the block entity from its level must drop it from the registered tickers.
        game.level.removeBlockEntity(pos);
        assertFalse(NetworkSync.getRegisteredTickers().contains(second));

        // A ticker that reads its data on the server while in the level still registers.
        StockTickerBlockEntity reread = new StockTickerBlockEntity(pos);
        game.level.setBlockEntity(reread);
        // Reading an empty tag on the server clears the frequency and must not stop the next tick
        // from registering it.
        reread.read(new CompoundTag(), null, false);
        reread.tick();
        assertTrue(NetworkSync.getRegisteredTickers().contains(reread));
    }

    @Test
    void theWorldsSavedTrustedList() {
        game.place(pos, null, game.steve);
        // Adding through the screen writes Alex to the world's saved list, which must survive save
        // and reload.
        game.type(pos, game.steve, "Alex").keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        MinecraftServer loaded = new MinecraftServer(game.server.save());
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), SecureTickerSavedData.get(loaded.overworld()).getTrustedPlayers());

        // A ticker with no frequency in the loaded world takes the saved list on its first tick.
        StockTickerBlockEntity newTicker = new StockTickerBlockEntity(sibling);
        loaded.overworld().setBlockEntity(newTicker);
        newTicker.tick();
        assertEquals(Map.of(game.alex.getUUID(), "Alex"), ((IStockTickerAccess) newTicker).getTrustedPlayers());
    }

    /**
     * A fresh GuiGraphics for each call, so the list holds one frame's draw calls in the order the
     * screen made them.
     */
    private static List<String> render(Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics.drawn;
    }
}
