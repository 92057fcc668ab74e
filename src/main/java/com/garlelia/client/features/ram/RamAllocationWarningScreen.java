/*
 * Builds a full-screen warning with a title, two wrapped paragraphs stating the allocated and
 * recommended memory, a centred help line with a clickable link, and two buttons, one to continue
 * and one to quit. Each render re-measures the help line and stores its bounds, and the hover and
 * click handling read those stored bounds. Continuing runs the supplied callback and then restores
 * the parent screen. Escape is disabled, so one of the buttons must be chosen.
 */
package com.garlelia.client.features.ram;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class RamAllocationWarningScreen extends Screen {
    /**
     * Opened through the link style's click event when the help link is clicked.
     */
    private static final String HELP_URL = "https://help.bisecthosting.com/hc/en-us/articles/40411807520667-How-to-Allocate-More-RAM-in-the-Modrinth-Launcher";
    private static final int CONTENT_COLOR = 0xE6E6E6;
    private static final int WARNING_COLOR = 0xFFD966;
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 12;

    private final Screen parent;
    private final long allocatedBytes;
    private final long recommendedBytes;
    private final Runnable onContinue;
    private final Style helpLinkStyle;
    private int helpLinkX;
    private int helpLinkY;
    private int helpLinkWidth;

    public RamAllocationWarningScreen(Screen parent, long allocatedBytes, long recommendedBytes, Runnable onContinue) {
        super(Component.translatable("screen.aero_client.ram_warning.title"));
        this.parent = parent;
        this.allocatedBytes = allocatedBytes;
        this.recommendedBytes = recommendedBytes;
        this.onContinue = onContinue;
        // Underlined aqua text whose click event opens the help page; the same style is used to
        // draw the link and to handle clicks on it.
        this.helpLinkStyle = Style.EMPTY
                .withColor(ChatFormatting.AQUA)
                .withUnderlined(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, HELP_URL));
    }

    @Override
    protected void init() {
        // Two 150-wide buttons with a 12 gap span 312 pixels, centred horizontally 32 pixels above
        // the bottom edge; on a 480-wide screen, startX = (480 - 312) / 2 = 84.
        int totalButtonWidth = BUTTON_WIDTH * 2 + BUTTON_GAP;
        int startX = (this.width - totalButtonWidth) / 2;
        int y = this.height - 32;

        this.addRenderableWidget(Button.builder(Component.translatable("screen.aero_client.ram_warning.continue")
                        .withStyle(ChatFormatting.RED), button -> continueToParent())
                .bounds(startX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("screen.aero_client.ram_warning.close_game")
                        .withStyle(ChatFormatting.GREEN), button -> closeGame())
                .bounds(startX + BUTTON_WIDTH + BUTTON_GAP, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Text wraps at the screen width minus 20 pixels on each side, capped at 430; the block
        // starts 84 pixels above centre but never higher than y = 34.
        int maxTextWidth = Math.min(this.width - 40, 430);
        int y = Math.max(34, this.height / 2 - 84);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, y, WARNING_COLOR);
        y += 28;

        for (FormattedCharSequence line : bodyLines(maxTextWidth)) {
            guiGraphics.drawCenteredString(this.font, line, this.width / 2, y, CONTENT_COLOR);
            // Wrapped lines, including the blank separators, are 12 pixels apart.
            y += 12;
        }

        y += 8;
        // Must run before the hover test below, because it updates the link bounds that the test
        // reads in this same frame.
        renderHelpLine(guiGraphics, y);

        if (isHoveringHelpLink(mouseX, mouseY)) {
            guiGraphics.renderComponentHoverEffect(this.font, this.helpLinkStyle, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button activates the link; handleComponentClicked acts on the style's
        // OPEN_URL click event, and other clicks go to the buttons through the superclass.
        if (button == 0 && isHoveringHelpLink(mouseX, mouseY)) {
            return this.handleComponentClicked(this.helpLinkStyle);
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Without this, Escape would close the screen without running either button's action.
        return false;
    }

    /**
     * Rebuilt on every frame: the first paragraph receives both sizes formatted as whole or
     * one-decimal gigabyte strings.
     */
    private List<FormattedCharSequence> bodyLines(int maxTextWidth) {
        List<Component> paragraphs = List.of(
                Component.translatable(
                        "screen.aero_client.ram_warning.allocated",
                        formatGiB(this.allocatedBytes),
                        formatGiB(this.recommendedBytes)
                ),
                Component.translatable("screen.aero_client.ram_warning.acknowledgement")
        );

        // Paragraphs are separated by one empty line; the trailing separator is dropped
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Component paragraph : paragraphs) {
            lines.addAll(this.font.split(paragraph, maxTextWidth));
            lines.add(FormattedCharSequence.EMPTY);
        }
        if (!lines.isEmpty()) {
            lines.removeLast();
        }
        return lines;
    }

    /**
     * Centres prefix, link and suffix as one line; for example, widths 100, 40 and 60 on a
     * 480-wide screen give x = 140, so the link spans 240 to 280.
     */
    private void renderHelpLine(GuiGraphics guiGraphics, int y) {
        Component prefix = Component.translatable("screen.aero_client.ram_warning.help.prefix");
        Component link = Component.translatable("screen.aero_client.ram_warning.help.link").withStyle(this.helpLinkStyle);
        Component suffix = Component.translatable("screen.aero_client.ram_warning.help.suffix");

        int prefixWidth = this.font.width(prefix);
        this.helpLinkWidth = this.font.width(link);
        int lineWidth = prefixWidth + this.helpLinkWidth + this.font.width(suffix);
        int x = (this.width - lineWidth) / 2;
        this.helpLinkX = x + prefixWidth;
        this.helpLinkY = y;

        guiGraphics.drawString(this.font, prefix, x, y, CONTENT_COLOR);
        guiGraphics.drawString(this.font, link, this.helpLinkX, y, CONTENT_COLOR);
        guiGraphics.drawString(this.font, suffix, this.helpLinkX + this.helpLinkWidth, y, CONTENT_COLOR);
    }

    private boolean isHoveringHelpLink(double mouseX, double mouseY) {
        // Both edges are inclusive, and the height covered is one font line from the top of the
        // help line.
        return mouseX >= this.helpLinkX
                && mouseX <= this.helpLinkX + this.helpLinkWidth
                && mouseY >= this.helpLinkY
                && mouseY <= this.helpLinkY + this.font.lineHeight;
    }

    /**
     * The callback runs before the screen switch, so the acknowledgement is saved even if no
     * client instance is available to switch screens.
     */
    private void continueToParent() {
        this.onContinue.run();
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    private void closeGame() {
        if (this.minecraft != null) {
            this.minecraft.stop();
        }
    }

    /**
     * Converts bytes to GiB and drops the decimal when the value is within 0.05 of a whole number:
     * 4,294,967,296 gives 4.0, so "4GB", and 6,000,000,000 gives about 5.59, so "5.6GB";
     * Locale.ROOT keeps the decimal point as a dot.
     */
    private static String formatGiB(long bytes) {
        double gib = bytes / 1024.0 / 1024.0 / 1024.0;
        if (Math.abs(gib - Math.rint(gib)) < 0.05) {
            return String.format(Locale.ROOT, "%.0fGB", gib);
        }
        return String.format(Locale.ROOT, "%.1fGB", gib);
    }
}
