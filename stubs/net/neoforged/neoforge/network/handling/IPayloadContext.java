// Stand-in for NeoForge's IPayloadContext (see README).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    Player player();

    /**
     * Runs the work on the server's thread.
     */
    void enqueueWork(Runnable work);
}
