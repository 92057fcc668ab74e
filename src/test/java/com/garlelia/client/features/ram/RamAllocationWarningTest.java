/*
 * Checks the low-RAM warning with a supplied heap size in place of the JVM's, on a game that
 * GameHost has just started under its loading overlay. Each launch builds the feature on a new
 * game bus and runs one tick. A tick without the overlay opens the warning screen when the size is
 * under 8 GiB and config/aero_client.properties does not acknowledge it. The screen's buttons,
 * text and link, and the way the file is read and rewritten, are checked by clicking at fixed
 * coordinates and reading the file.
 */
package com.garlelia.client.features.ram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlelia.client.ClientFeatureManager;

import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RamAllocationWarningTest {
    /**
     * 2^30 bytes.
     */
    private static final long GIB = 1L << 30;

    @TempDir
    Path gameDirectory;
    private Minecraft minecraft;
    private Screen titleScreen;
    private IEventBus gameEventBus;

    @BeforeEach
    void startGame() {
        minecraft = GameHost.start(gameDirectory);
        // The screen GameHost.start opened, kept to check that the feature left it in place or
        // returned to it.
        titleScreen = minecraft.screen;
    }

    /**
     * A new launch of the feature alone, joined as GarleLia joins it, and its first tick, under
     * the loading overlay when the game has just started.
     */
    private void launch(long maxMemoryBytes) {
        // A new bus per launch means a later launch's ticks no longer reach the listeners of an
        // earlier one.
        gameEventBus = BusBuilder.builder().build();
        new ClientFeatureManager()
                .register(new RamAllocationWarningFeature(() -> maxMemoryBytes))
                .initialize(BusBuilder.builder().build(), gameEventBus);
        // Only the first launch in a test ticks under the overlay, since each tick clears it. On a
        // later launch this tick can already open the warning, which is what the checks straight
        // after a relaunch rely on.
        GameHost.tick(gameEventBus);
    }

    private Path settings() {
        return gameDirectory.resolve("config/aero_client.properties");
    }

    @Test
    void warnsOnceBelowEightGiBWhenNoOverlayIsUp() {
        launch(2 * GIB);
        // Still the title screen: the first tick ran under the loading overlay.
        assertSame(titleScreen, minecraft.screen);

        GameHost.tick(gameEventBus);
        assertInstanceOf(RamAllocationWarningScreen.class, minecraft.screen);

        // Closing the warning by hand without acknowledging does not bring it back on the next
        // tick.
        minecraft.setScreen(titleScreen);
        GameHost.tick(gameEventBus);
        assertSame(titleScreen, minecraft.screen);
    }

    @Test
    void noWarningAtEightGiBOrOnceAcknowledged() throws IOException {
        // Exactly 8 GiB is not below the threshold, so no warning opens.
        launch(8 * GIB);
        GameHost.tick(gameEventBus);
        assertSame(titleScreen, minecraft.screen);

        Files.createDirectories(settings().getParent());
        // Upper-case TRUE still counts as acknowledged.
        Files.writeString(settings(), "ramWarningAcknowledged=TRUE\n");
        // The overlay is already gone, so without the acknowledgement this first tick would open
        // the warning.
        launch(2 * GIB);
        assertSame(titleScreen, minecraft.screen);
    }

    @Test
    void otherValuesAndUnreadableFilesAreNotAcknowledged() throws IOException {
        Files.createDirectories(settings().getParent());
        // Any value other than true in some letter case, such as yes, leaves it unacknowledged.
        Files.writeString(settings(), "ramWarningAcknowledged=yes\n");
        assertFalse(new RamWarningAcknowledgementStore().isAcknowledged());

        Files.delete(settings());
        // A directory at the file's path cannot be read as settings; the store answers false
        // rather than throwing.
        Files.createDirectory(settings());
        assertFalse(new RamWarningAcknowledgementStore().isAcknowledged());
    }

    // The two buttons sit side by side 32 px above the bottom: Continue from x = 271, Close game
    // from x = 433.
    @Test
    void continueRecordsTheAcknowledgementAndReturnsToTheParent() throws IOException {
        Files.createDirectories(settings().getParent());
        Files.writeString(settings(), "otherSetting=kept\n");
        launch(2 * GIB);
        GameHost.tick(gameEventBus);
        // (280, 450) lies on the Continue button, just right of x = 271.
        minecraft.screen.mouseClicked(280, 450, 0);

        assertSame(titleScreen, minecraft.screen);
        String saved = Files.readString(settings());
        assertTrue(saved.contains("ramWarningAcknowledged=true"));
        // The existing key survives, so saving rewrites the file and keeps other settings.
        assertTrue(saved.contains("otherSetting=kept"));

        launch(2 * GIB);
        assertSame(titleScreen, minecraft.screen);
    }

    @Test
    void closeGameStopsTheClientAndRecordsNothing() {
        launch(2 * GIB);
        GameHost.tick(gameEventBus);
        // Escape cannot dismiss the warning; only its buttons leave it.
        assertFalse(minecraft.screen.shouldCloseOnEsc());

        // (440, 450) lies on Close game, just right of x = 433.
        minecraft.screen.mouseClicked(440, 450, 0);
        assertFalse(minecraft.isRunning());
        assertFalse(Files.exists(settings()));
    }

    @Test
    void screenShowsTheFiguresAndOpensTheGuideFromItsLinkAlone() {
        List<String> lines = new ArrayList<>();
        int[] link = new int[2];
        GuiGraphics graphics = new GuiGraphics(System.out) {
            @Override
            public void drawString(Font font, Component text, int x, int y, int color) {
                if (text.getStyle().clickEvent() != null) {
                    link[0] = x;
                    link[1] = y;
                }
            }

            @Override
            public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
                lines.add(text.text());
            }
        };
        // 3584L << 20 bytes is 3584 MiB, or 3.5 GiB, set against the 8 GiB recommendation.
        minecraft.setScreen(new RamAllocationWarningScreen(titleScreen, 3584L << 20, 8 * GIB, () -> { }));
        minecraft.screen.render(graphics, 0, 0, 0.0F);
        // The lines are joined with spaces because the font wraps the message over several centred
        // lines.
        assertTrue(String.join(" ", lines).contains("3.5GB of RAM allocated. At least 8GB is recommended."));

        PrintStream console = System.out;
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        // Captures standard output, where opening a link is printed, and restores it in finally so
        // later tests print normally.
        System.setOut(new PrintStream(opened, true));
        try {
            // One pixel left of the link's start opens nothing, so a click counts only on the link
            // itself.
            minecraft.screen.mouseClicked(link[0] - 1, link[1], 0);
            assertEquals("", opened.toString());
            minecraft.screen.mouseClicked(link[0], link[1], 0);
        } finally {
            System.setOut(console);
        }
        assertTrue(opened.toString().startsWith("[open] OPEN_URL https://help.bisecthosting.com/"));
    }
}
