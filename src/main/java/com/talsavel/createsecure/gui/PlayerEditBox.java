package com.talsavel.createsecure.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

/**
 * The field of a screen where a player's name is typed. The screen's title names it for
 * narration; bordered false leaves the frame to the screen's texture.
 */
public class PlayerEditBox extends EditBox {

    public PlayerEditBox(Screen screen, Font font, int x, int y, int width, int height, boolean bordered) {
        super(font, x, y, width, height, screen.getTitle());
        setBordered(bordered);
    }
}
