/*
 * Client screen that lists the trusted players of the ticker at pos and lets the user add or
 * remove them. The list is a snapshot: refreshEntries copies access.getTrustedPlayers() into
 * entryList, and rendering and clicks only read that copy. Changes are never written locally;
 * adding sends AddTrustedPlayerPayload and closes the screen, removing sends
 * RemoveTrustedPlayerPayload by UUID. renderWindow and mouseClicked each recompute the same
 * centred geometry from the screen size, so row, X and add-button positions must be changed in
 * both. Scrolling moves scrollOffset, the index of the first of maxVisible shown rows.
 */
package com.talsavel.createsecure.gui;

import com.talsavel.createsecure.CreateSecureMod;
import com.talsavel.createsecure.api.IStockTickerAccess;
import com.talsavel.createsecure.network.AddTrustedPlayerPayload;
import com.talsavel.createsecure.network.RemoveTrustedPlayerPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.createmod.catnip.gui.AbstractSimiScreen;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Configuration screen for the trusted players of a secured Stock Ticker.
 * Shift + Right-click on Stock Ticker to open.
 */
public class SecureScreen extends AbstractSimiScreen {

    private static final ResourceLocation UI_TEXTURE =
            CreateSecureMod.asResource("textures/gui/gui_secure_background.png");

    private static final int UI_WIDTH = 192;
    private static final int UI_HEIGHT = 119; // top 119px of the texture only

    // Input field area
    private static final int INPUT_X = 16;
    /**
     * Offsets are from the window's top-left; the text field sits 1px below INPUT_Y and the add
     * button starts 3px above it.
     */
    private static final int INPUT_Y = 102;
    private static final int INPUT_W = 160;
    private static final int INPUT_H = 10;

    // Add button icons
    private static final int HOVER_BTN_U = 208;
    /**
     * Texture coordinates of the hovered add-button sprite on the 256x256 sheet; the pressed
     * sprite sits below it and is 3px shorter.
     */
    private static final int HOVER_BTN_V = 48;
    private static final int HOVER_BTN_W = 18;
    private static final int HOVER_BTN_H = 18;
    private static final int PRESS_BTN_U = 208;
    private static final int PRESS_BTN_V = 80;
    private static final int PRESS_BTN_W = 18;
    private static final int PRESS_BTN_H = 15;

    /**
     * Sent in every payload so the server knows which ticker to change.
     */
    private final BlockPos pos;
    /**
     * Read only to fill the list; edits go to the server as packets.
     */
    private final IStockTickerAccess access;

    private PlayerEditBox nameField;
    private Font font;
    /**
     * Ranges from 0 to entryList.size() - maxVisible; refreshEntries clamps it after the list
     * changes.
     */
    private int scrollOffset;
    /**
     * Absolute y of the first row, fixed in init from the window's top.
     */
    private int listY;
    private final List<TrustedEntry> entryList = new ArrayList<>();
    private int maxVisible;
    /**
     * Set by a left click on the add button and cleared by any mouse release; while set, and the
     * field holds text, the pressed sprite is drawn.
     */
    private boolean addBtnPressed;

    public SecureScreen(BlockPos pos, IStockTickerAccess access) {
        this.pos = pos;
        this.access = access;
    }

    @Override
    protected void init() {
        setWindowSize(UI_WIDTH, UI_HEIGHT);
        super.init();

        this.font = minecraft.font;
        // Centres the window; for example a 480-wide screen gives 240 - 96 = 144 as its left edge.
        int uiStartX = width / 2 - UI_WIDTH / 2;
        int uiStartY = height / 2 - UI_HEIGHT / 2;

        // Thin input field (1px below the top of the input area)
        nameField = new PlayerEditBox(this, font, uiStartX + INPUT_X, uiStartY + INPUT_Y + 1, INPUT_W, INPUT_H, false);
        // Names longer than 25 characters cannot be typed.
        nameField.setMaxLength(25);
        nameField.setTextColor(0xFFFFFF);
        nameField.setFocused(false);
        addRenderableWidget(nameField);

        listY = uiStartY + 28;
        // maxVisible must be set before refreshEntries, whose scroll clamp depends on it.
        maxVisible = 3;

        refreshEntries();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape is checked first and always closes the screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        // Enter with an empty or whitespace-only field falls through to the default key handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            String value = nameField.getValue().trim();
            if (!value.isEmpty()) {
                PacketDistributor.sendToServer(
                        new AddTrustedPlayerPayload(pos, value));
                nameField.setValue("");
                refreshEntries();
                // The screen closes right after sending, so the added name is seen only when the
                // screen is opened again.
                minecraft.setScreen(null);
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Rebuilds the snapshot in the map's iteration order, then clamps scrolling: with 5 entries
     * and 3 visible the offset is at most 2, and if the list drops to 3 entries an offset of 2
     * becomes 0.
     */
    private void refreshEntries() {
        entryList.clear();
        for (Map.Entry<UUID, String> entry : access.getTrustedPlayers().entrySet()) {
            entryList.add(new TrustedEntry(entry.getKey(), entry.getValue()));
        }
        scrollOffset = Math.min(scrollOffset, Math.max(0, entryList.size() - maxVisible));
    }

    @Override
    protected void renderWindow(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int uiStartX = width / 2 - UI_WIDTH / 2;
        int uiStartY = height / 2 - UI_HEIGHT / 2;

        // Use only the top 119px of the asset so the text field overlaps cleanly
        graphics.blit(UI_TEXTURE, uiStartX, uiStartY, 0, 0, UI_WIDTH, UI_HEIGHT);

        // Title — drawn directly onto the texture
        Component title = Component.literal("Secure Ticker");
        // Centres the title by halving the space left beside its text width.
        int titleX = uiStartX + (UI_WIDTH - font.width(title)) / 2;
        int titleY = uiStartY + 3;
        graphics.drawString(font, title, titleX, titleY, 0xFFFFFF, false);

        // Trusted list — starts right below the title bar
        int listX = uiStartX + 12;
        int rowWidth = UI_WIDTH - 24;
        // Three 20px rows fill the band from 28 to 88 px below the window top.
        int entryHeight = 20;

        if (entryList.isEmpty()) {
            String emptyMsg = "No trusted players yet";
            graphics.drawString(font, Component.literal(emptyMsg),
                    uiStartX + UI_WIDTH / 2 - font.width(emptyMsg) / 2, listY + 4, 0x999999, false);
        } else {
            // Stops at maxVisible rows or at the end of the list, whichever comes first.
            for (int i = 0; i < maxVisible && i + scrollOffset < entryList.size(); i++) {
                int ey = listY + i * entryHeight;
                TrustedEntry entry = entryList.get(i + scrollOffset);
                boolean hovered = mouseX > listX && mouseX < listX + rowWidth
                        && mouseY > ey && mouseY < ey + entryHeight;

                if (hovered) {
                    // Colours are ARGB, so these fills are translucent white: 0x33 alpha for the
                    // hovered row, a fainter 0x0A stripe for unhovered even rows.
                    graphics.fill(listX, ey, listX + rowWidth, ey + entryHeight, 0x33FFFFFF);
                } else if (i % 2 == 0) {
                    graphics.fill(listX, ey, listX + rowWidth, ey + entryHeight, 0x0AFFFFFF);
                }

                // Player name
                graphics.drawString(font, Component.literal(entry.name),
                        listX + 4, ey + 5, hovered ? 0xFFFFFF : 0xC0C0C0, false);

                // Red X
                int iconX = listX + rowWidth - 16;
                // The X sits in the row's rightmost 16px, and a 10px-high box is centred in the
                // 20px row: (20 - 10) / 2 = 5.
                int iconY = ey + (entryHeight - 10) / 2;
                boolean removeHovered = mouseX > iconX && mouseX < iconX + 16 && mouseY > ey && mouseY < ey + entryHeight;
                graphics.drawString(font, Component.literal("X"),
                        iconX + (16 - font.width("X")) / 2, iconY + 1,
                        removeHovered ? 0xFFFF4444 : 0xFF884444, false);
            }
        }

        // Add button — at the end of the input field
        boolean canAdd = !nameField.getValue().trim().isEmpty();
        int addBtnX = uiStartX + UI_WIDTH - 22;
        int addBtnY = uiStartY + INPUT_Y - 3;
        boolean addHovered = isHoveredAdd(mouseX, mouseY, uiStartX, uiStartY);

        // When neither pressed nor hovered, no sprite is drawn and only the background texture
        // shows.
        if (addBtnPressed && canAdd) {
            graphics.blit(UI_TEXTURE, addBtnX, addBtnY, (float) PRESS_BTN_U, (float) PRESS_BTN_V,
                    PRESS_BTN_W, PRESS_BTN_H, 256, 256);
        } else if (addHovered && canAdd) {
            graphics.blit(UI_TEXTURE, addBtnX, addBtnY, (float) HOVER_BTN_U, (float) HOVER_BTN_V,
                    HOVER_BTN_W, HOVER_BTN_H, 256, 256);
        }

        if (addHovered && canAdd) {
            graphics.renderTooltip(font, Component.literal("Add trusted player"), mouseX, mouseY);
        }
    }

    /**
     * An 18x18 box starting 22px left of the window's right edge and 3px above INPUT_Y, the same
     * spot renderWindow draws the button at; strict comparisons leave the edge pixels out.
     */
    private boolean isHoveredAdd(int mouseX, int mouseY, int uiStartX, int uiStartY) {
        return mouseX > uiStartX + UI_WIDTH - 22 && mouseX < uiStartX + UI_WIDTH - 22 + HOVER_BTN_W
                && mouseY > uiStartY + INPUT_Y - 3 && mouseY < uiStartY + INPUT_Y - 3 + HOVER_BTN_H;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int uiStartX = width / 2 - UI_WIDTH / 2;
        int uiStartY = height / 2 - UI_HEIGHT / 2;

        // Add button
        if (isHoveredAdd((int) mouseX, (int) mouseY, uiStartX, uiStartY) && button == 0) {
            addBtnPressed = true;
            String value = nameField.getValue().trim();
            if (!value.isEmpty()) {
                PacketDistributor.sendToServer(
                        new AddTrustedPlayerPayload(pos, value));
                nameField.setValue("");
                refreshEntries();
                minecraft.setScreen(null);
            }
            return true;
        }

        // X buttons
        int listX = uiStartX + 12;
        int rowWidth = UI_WIDTH - 24;
        int entryHeight = 20;

        for (int i = 0; i < maxVisible && i + scrollOffset < entryList.size(); i++) {
            int ey = listY + i * entryHeight;
            int iconX = listX + rowWidth - 16;
            int iconY = ey + (entryHeight - 10) / 2;
            // The remove area is the 16x10 box at iconX/iconY; with strict bounds that accepts y
            // from 6 to 14 px below the row's top.
            if (mouseX > iconX && mouseX < iconX + 16 && mouseY > iconY && mouseY < iconY + 10) {
                TrustedEntry entry = entryList.get(i + scrollOffset);
                PacketDistributor.sendToServer(
                        new RemoveTrustedPlayerPayload(pos, entry.uuid));
                // The screen stays open after a remove and the list is reread from access.
                refreshEntries();
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any button anywhere ends the pressed look.
        addBtnPressed = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Wheel down (negative scrollY) moves one row further, wheel up one row back; with 5 entries
     * the offset stays in 0..2. When all entries fit, false is returned so the event is not
     * consumed.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = Math.max(0, entryList.size() - maxVisible);
        if (maxScroll == 0) return false;
        if (scrollY < 0) scrollOffset = Math.min(scrollOffset + 1, maxScroll);
        else if (scrollY > 0) scrollOffset = Math.max(0, scrollOffset - 1);
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * uuid is what a removal sends; name is only drawn.
     */
    private record TrustedEntry(UUID uuid, String name) {}
}
