/*
 * Drives the panorama capture through GameHost with only that feature attached, by clicking its
 * key and ticking the game. The host paints each pixel from its view direction, so matching
 * colours along neighbouring faces' edges show that the six faces are squares at 90 degrees that
 * meet. The tests also cover widening the FOV for a portrait window, refusing outside a world or
 * during a capture, and aborting on leaving. In every ending (success, abort or failure) the
 * rotation and the changed options must come back.
 */
package com.garlelia.client.features.panorama;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlelia.client.ClientFeatureManager;

import host.GameHost;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanoramaScreenshotTest {
    @TempDir
    Path gameDirectory;
    private Minecraft minecraft;
    private IEventBus gameEventBus;
    /**
     * The feature's only key mapping; clicking it queues a press that the feature consumes on a
     * later tick.
     */
    private KeyMapping takePanorama;

    /**
     * The feature alone, joined as GarleLia joins it, with its key and the options a capture
     * changes set to other values than the capture's.
     */
    @BeforeEach
    void launch() {
        minecraft = GameHost.start(gameDirectory);
        IEventBus modEventBus = BusBuilder.builder().build();
        gameEventBus = BusBuilder.builder().build();
        // Registers just this feature and initialises it with a mod bus and a separate game bus.
        // Only ticks posted on gameEventBus reach it.
        new ClientFeatureManager().register(new PanoramaScreenshotFeature()).initialize(modEventBus, gameEventBus);
        // Index 0 is the feature's single mapping, taken from the returned registration event.
        takePanorama = modEventBus.post(new RegisterKeyMappingsEvent()).registered.get(0);
        minecraft.options.hideGui = false;
        minecraft.options.bobView().set(true);
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
    }

    /**
     * Queues one press, then runs the given number of ticks. With 0 the press stays pending until
     * a later tick consumes it.
     */
    private void pressAndTick(int ticks) {
        takePanorama.click();
        for (int i = 0; i < ticks; i++) {
            GameHost.tick(gameEventBus);
        }
    }

    /**
     * The newest chat line; its text() is the translation key and args() the values filled into
     * it.
     */
    private MutableComponent lastMessage() {
        return (MutableComponent) minecraft.gui.getChat().messages.getLast();
    }

    private Path panoramas() {
        return gameDirectory.resolve("config/fancymenu/panoramas");
    }

    /**
     * Compares against the values launch set, which differ from what a capture uses, so a missing
     * restore fails here.
     */
    private void assertOptionsRestored() {
        assertFalse(minecraft.options.hideGui);
        assertTrue(minecraft.options.bobView().get());
        assertEquals(CameraType.THIRD_PERSON_BACK, minecraft.options.getCameraType());
    }

    @Test
    void capturesSixCentredFacesAndRestoresTheViewAndOptions() throws IOException {
        GameHost.join(true);
        // A non-zero yaw and pitch make it visible whether the capture puts the player's own view
        // back.
        minecraft.player.setYRot(30.0F);
        minecraft.player.setXRot(10.0F);
        // Folders of this second and the next exist already, so the capture's folder ends in _2.
        for (int second = 0; second < 2; second++) {
            // Same prefix and the same yyyy-MM-dd_HH.mm.ss pattern as Util's file-name date, so
            // these folders collide with the name the capture picks.
            Files.createDirectories(panoramas().resolve("aeroworks_panorama_"
                    + LocalDateTime.now().plusSeconds(second).format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"))));
        }
        // Sixty ticks leave room for all six faces and the write; the test does not pin the exact
        // count the feature needs.
        pressAndTick(60);

        Path root;
        try (Stream<Path> folders = Files.list(panoramas())) {
            // orElseThrow fails the test if no folder got the _2 suffix.
            root = folders.filter(folder -> folder.toString().endsWith("_2")).findFirst().orElseThrow();
        }
        String name = root.getFileName().toString();
        assertTrue(Files.readString(root.resolve("properties.txt")).contains("name = " + name + "\n"));
        BufferedImage[] faces = new BufferedImage[6];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = ImageIO.read(root.resolve("panorama/panorama_" + i + ".png").toFile());
            // 480 is the height of the default 854 by 480 window. A centred square of that side
            // spans x 187 to 666.
            assertEquals(480, faces[i].getWidth());
            assertEquals(480, faces[i].getHeight());
        }
        // Centred squares at 90 degrees meet: the first face's right edge is the second's left
        // edge, and its top edge the bottom edge of the face above.
        for (int along = 0; along < 480; along += 40) {
            assertSameColor(faces[0].getRGB(479, along), faces[1].getRGB(0, along));
            assertSameColor(faces[0].getRGB(along, 0), faces[4].getRGB(along, 479));
        }

        // The last message is the success key, not the started one, so the capture has finished
        // within the 60 ticks.
        assertEquals("message.aero_client.panorama.success", lastMessage().text());
        Component folder = (Component) lastMessage().args()[0];
        // The message's first argument links to the capture's folder by its absolute path.
        assertEquals(new ClickEvent(ClickEvent.Action.OPEN_FILE, root.toAbsolutePath().toString()), folder.getStyle().clickEvent());
        assertEquals(30.0F, minecraft.player.getYRot());
        assertEquals(10.0F, minecraft.player.getXRot());
        assertOptionsRestored();
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha. A difference
     * of up to 2 per channel absorbs the rounding in the host's paint, since the two pixels sit
     * half a pixel apart in direction.
     */
    private static void assertSameColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 2);
        }
    }

    /**
     * A window of 480 by 854 makes the smaller side the width. For that width to span 90 degrees,
     * tan(half the vertical FOV) must equal 854 / 480 = 1.779, giving 2 * atan(1.779), about 121.3
     * degrees.
     */
    @Test
    void portraitWindowWidensTheFovUntilTheWidthSpansNinetyDegrees() {
        double[] fov = new double[1];
        // LOWEST priority runs after the feature's own listener, so the recorded value is the one
        // the frame used.
        gameEventBus.addListener(EventPriority.LOWEST, (ViewportEvent.ComputeFov event) -> fov[0] = event.getFOV());
        minecraft.getWindow().setSize(480, 854);
        GameHost.join(true);
        // The first tick after the press already renders with the widened FOV.
        pressAndTick(1);

        assertEquals(Math.toDegrees(2.0D * Math.atan(854.0D / 480.0D)), fov[0], 1e-9);
    }

    @Test
    void refusesOutsideAWorldAndWhileRunningAndAbortsOnLeaving() {
        // Straight after start no world is joined, so the press is refused.
        pressAndTick(1);
        assertEquals("message.aero_client.panorama.not_in_world", lastMessage().text());

        GameHost.join(true);
        pressAndTick(1);
        // The GUI hidden after one tick shows that the capture is running.
        assertTrue(minecraft.options.hideGui);
        pressAndTick(1);
        assertEquals("message.aero_client.panorama.already_running", lastMessage().text());

        // Leaving the world mid-capture; the next tick must abort it and put the options back.
        GameHost.join(false);
        GameHost.tick(gameEventBus);
        assertOptionsRestored();
        GameHost.join(true);
        // After the abort a new capture starts, so no running state was left behind.
        pressAndTick(1);
        assertEquals("message.aero_client.panorama.started", lastMessage().text());
    }

    @Test
    void aFailedWriteEndsWithTheFailureMessageAndRestores() throws IOException {
        GameHost.join(true);
        minecraft.player.setYRot(45.0F);
        pressAndTick(1);
        Path faces;
        try (Stream<Path> folders = Files.list(panoramas())) {
            // The temporary game directory was empty, so the only folder is this capture's.
            faces = folders.findFirst().orElseThrow().resolve("panorama");
        }
        Files.delete(faces);
        Files.writeString(faces, "a file where the faces' folder was");
        // Queues one more press during the capture; whatever it yields, the failure message must
        // be the last line in chat.
        pressAndTick(0);
        for (int i = 0; i < 10; i++) {
            GameHost.tick(gameEventBus);
        }

        assertEquals("message.aero_client.panorama.failure", lastMessage().text());
        assertEquals(45.0F, minecraft.player.getYRot());
        assertOptionsRestored();
    }
}
