// Stand-in for the game's EditBox (see README): a one-line text field that takes typed characters
// while it is focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox {

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private boolean bordered = true;
    private boolean focused;

    /**
     * The message names the box for narration, which the stand-in does not do.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Unlike the game's EditBox, which inserts at its cursor, accepts only allowed chat characters
     * and still consumes a typed character when full, this stub appends any character at the end
     * and returns false once full.
     */
    public boolean charTyped(char character, int modifiers) {
        if (!focused || value.length() >= maxLength) return false;
        value += character;
        return true;
    }

    public void render(GuiGraphics graphics) {
        if (bordered) graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        graphics.drawString(font, Component.literal(value), bordered ? x + 4 : x, y, textColor, false);
    }
}
