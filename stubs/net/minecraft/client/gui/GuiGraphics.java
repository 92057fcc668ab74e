// Stand-in for Minecraft's GuiGraphics: prints what would be drawn and where, instead of drawing.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PrintStream output;
    private boolean blurred;

    public GuiGraphics(PrintStream output) {
        this.output = output;
    }

    /**
     * The game blurs what lies behind a screen once a frame and refuses a second blur.
     */
    public void blurBackground() {
        if (blurred) {
            throw new IllegalStateException("Can only blur once per frame");
        }
        blurred = true;
        output.println("[draw] blurred background");
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        output.printf("[draw] \"%s\" at %d,%d%n", text.getString(), x, y);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, new FormattedCharSequence(text.getString()), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        output.printf("[draw] \"%s\" centred at %d,%d%n", text.text(), x, y);
    }

    public void renderComponentHoverEffect(Font font, Style style, int mouseX, int mouseY) {
        output.printf("[draw] hover effect of %s at %d,%d%n", style.clickEvent(), mouseX, mouseY);
    }
}
