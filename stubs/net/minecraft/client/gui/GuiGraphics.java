// Stand-in for the game's GuiGraphics (see README): records what is drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {

    /**
     * In order: each text drawn, "tooltip: TEXT" and "blit NAMESPACE:PATH U,V".
     */
    public final List<String> drawn = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, (float) u, (float) v, width, height, 256, 256);
    }

    /**
     * A texture is read from assets/NAMESPACE/PATH on the class path and must be there.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        if (GuiGraphics.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null)
            throw new IllegalStateException("Missing texture " + texture);
        drawn.add("blit " + texture + " " + (int) u + "," + (int) v);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(text.getString());
        return x + font.width(text);
    }

    /**
     * Plain fills are not recorded.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawn.add("tooltip: " + text.getString());
    }
}
