// The example start (see README): does the host's part, as a single-player game with the mod
// loaded would, and plays one short session through the mod's own code.
package net.neoforged.fml.loading;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.talsavel.createsecure.CreateSecureMod;
import com.talsavel.createsecure.api.IStockTickerAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.lwjgl.glfw.GLFW;

public class ExampleSession {

    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        new CreateSecureMod(modBus, Dist.CLIENT);
        modBus.post(new RegisterPayloadHandlersEvent());

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer steve = server.addPlayer("Steve");
        server.addPlayer("Alex");
        Minecraft minecraft = Minecraft.getInstance();
        Player localSteve = minecraft.join(steve);

        // Steve places a Stock Ticker two blocks away; the client gets its copy.
        BlockPos pos = new BlockPos(2, 0, 0);
        StockTickerBlock block = AllBlocks.STOCK_TICKER.get();
        BlockState state = block.defaultBlockState();
        StockTickerBlockEntity ticker = new StockTickerBlockEntity(pos);
        level.setBlockEntity(ticker);
        level.clientLevel.setBlockEntity(new StockTickerBlockEntity(pos));
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, steve));

        // He shift-right-clicks it, clicks the name field, types Alex and presses Enter.
        localSteve.setShiftKeyDown(true);
        steve.setShiftKeyDown(true);
        // The game runs a block click on the client's copy first and then, through a packet, on
        // the server's; here both calls are made directly, in that order.
        block.useItemOn(ItemStack.EMPTY, state, level.clientLevel, pos, localSteve, InteractionHand.MAIN_HAND, null);
        block.useItemOn(ItemStack.EMPTY, state, level, pos, steve, InteractionHand.MAIN_HAND, null);
        System.out.println("Screen opened: " + minecraft.screen.getClass().getSimpleName());
        minecraft.screen.mouseClicked(140, 168, 0);
        "Alex".chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
        minecraft.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);

        IStockTickerAccess serverAccess = (IStockTickerAccess) ticker;
        IStockTickerAccess clientAccess = (IStockTickerAccess) level.clientLevel.getBlockEntity(pos);
        ServerPlayer owner = server.getPlayerList().getPlayer(serverAccess.getOwner());
        System.out.println("Owner: " + owner.getGameProfile().getName() + " (" + serverAccess.getOwner() + ")");
        System.out.println("Trusted on the server: " + serverAccess.getTrustedPlayers().values());
        System.out.println("Trusted on the client copy: " + clientAccess.getTrustedPlayers().values());
        System.out.println("Steve read: " + steve.getLastMessage().getString());
    }
}
