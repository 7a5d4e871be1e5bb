// Stand-in for the game's Screen (see README): its widgets take clicks and typed characters; a
// click focuses the widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    private final Component title;
    private final List<EditBox> widgets = new ArrayList<>();
    protected Minecraft minecraft;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends EditBox> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (EditBox widget : widgets) widget.render(graphics);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean clicked = false;
        for (EditBox widget : widgets) {
            widget.setFocused(widget.isMouseOver(mouseX, mouseY));
            clicked |= widget.isFocused();
        }
        return clicked;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /**
     * Always false in this stub, unlike the game's Screen, which closes on Escape, moves focus
     * with Tab and passes the key to the focused widget.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char character, int modifiers) {
        for (EditBox widget : widgets) {
            if (widget.charTyped(character, modifiers)) return true;
        }
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
