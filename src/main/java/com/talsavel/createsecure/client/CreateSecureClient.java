/*
 * Client setup that swaps the shared screen-opening callback for one that shows SecureScreen.
 */
package com.talsavel.createsecure.client;

import com.talsavel.createsecure.GuiCallback;
import com.talsavel.createsecure.gui.SecureScreen;

import net.minecraft.client.Minecraft;

public class CreateSecureClient {

    public static void init() {
        // Until init runs, the opener stays a no-op lambda and calls do nothing.
        GuiCallback.opener = (pos, access) ->
                Minecraft.getInstance().setScreen(
                        new SecureScreen(pos, access)
                );
    }
}
