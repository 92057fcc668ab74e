/*
 * Runs one six-face panorama capture. start writes the output folder and its properties file,
 * snapshots the player's view and some video options, then switches to capture options. Each
 * client tick re-aims the player at the current face. Each rendered frame calls
 * captureRenderedFrame, which waits a few frames, saves a centre-square screenshot, and advances
 * to the next face. After the last face, on any error, or on abort, the view and options are
 * restored once and finished is set.
 */
package com.garlelia.client.features.panorama;

import com.garlelia.GarleLia;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

final class PanoramaCaptureSession {
    /**
     * A face is written on the ninth frame after it is aimed: eight frames count down, then the
     * next frame captures.
     */
    private static final int SETTLE_FRAMES_PER_FACE = 8;

    private final Minecraft minecraft;
    private final Path panoramaRoot;
    private final Path panoramaDirectory;
    private final float baseYaw;
    private final PlayerViewSnapshot playerViewSnapshot;
    private final OptionSnapshot optionSnapshot;

    /**
     * Index into PanoramaFace.ORDERED. It reaches ORDERED.length after the last face is written.
     */
    private int faceIndex;
    private int framesUntilCapture;
    private boolean finished;

    private PanoramaCaptureSession(
            Minecraft minecraft,
            Path panoramaRoot,
            Path panoramaDirectory,
            float baseYaw,
            PlayerViewSnapshot playerViewSnapshot,
            OptionSnapshot optionSnapshot
    ) {
        this.minecraft = minecraft;
        this.panoramaRoot = panoramaRoot;
        this.panoramaDirectory = panoramaDirectory;
        this.baseYaw = baseYaw;
        this.playerViewSnapshot = playerViewSnapshot;
        this.optionSnapshot = optionSnapshot;
        this.framesUntilCapture = SETTLE_FRAMES_PER_FACE;
    }

    /**
     * Throws IllegalStateException without a player, or IOException if the folders or properties
     * file cannot be written.
     */
    static PanoramaCaptureSession start(Minecraft minecraft) throws IOException {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            throw new IllegalStateException("No local player is available.");
        }

        // Files are written before any option changes, so an IO failure here leaves nothing to
        // restore.
        Path panoramaRoot = createPanoramaRoot(minecraft);
        Path panoramaDirectory = panoramaRoot.resolve("panorama");
        Files.createDirectories(panoramaDirectory);
        writeFancyMenuProperties(panoramaRoot);

        // Both snapshots are taken before applyCaptureOptions, so restore brings back the user's
        // own values.
        PlayerViewSnapshot playerViewSnapshot = PlayerViewSnapshot.capture(player);
        OptionSnapshot optionSnapshot = OptionSnapshot.capture(minecraft);
        optionSnapshot.applyCaptureOptions(minecraft);

        // baseYaw is the yaw at start, so every face is offset from the direction the player was
        // facing.
        PanoramaCaptureSession session = new PanoramaCaptureSession(
                minecraft,
                panoramaRoot,
                panoramaDirectory,
                player.getYRot(),
                playerViewSnapshot,
                optionSnapshot
        );
        session.applyCurrentFaceToPlayer();
        return session;
    }

    boolean isFinished() {
        return finished;
    }

    float currentYaw() {
        return currentFace().yaw(baseYaw);
    }

    float currentPitch() {
        return currentFace().pitch();
    }

    /**
     * In a portrait window, this vertical FOV makes the horizontal span 90 degrees, so the centre
     * square still covers one cube face. In a landscape or square window, 90 degrees vertical
     * already does that.
     */
    double currentVerticalFov() {
        int width = minecraft.getWindow().getWidth();
        int height = minecraft.getWindow().getHeight();
        if (width <= 0 || height <= 0 || width >= height) {
            return 90.0D;
        }

        // Example: 1080 by 1920 gives 2 times atan(1.778), about 121.3 degrees. The cap is 170.
        return Math.min(170.0D, Math.toDegrees(2.0D * Math.atan((double) height / width)));
    }

    void onClientTick() {
        applyCurrentFaceToPlayer();
    }

    /**
     * Returns null while capture continues, and a chat message once it ends. Callers check
     * isFinished to know when to drop the session.
     */
    Component captureRenderedFrame() {
        if (finished) {
            return null;
        }

        if (framesUntilCapture > 0) {
            framesUntilCapture--;
            return null;
        }

        try {
            writeCurrentFace();
            faceIndex++;

            // After index 5 is written, faceIndex becomes 6, which equals the ORDERED length, so
            // the session ends and reports success.
            if (faceIndex >= PanoramaFace.ORDERED.length) {
                finished = true;
                restore();
                return successMessage();
            }

            // The countdown resets so the newly aimed face has time to render before it is
            // captured.
            framesUntilCapture = SETTLE_FRAMES_PER_FACE;
            applyCurrentFaceToPlayer();
            return null;
        } catch (Exception exception) {
            GarleLia.LOGGER.warn("Failed to capture panorama face {}.", currentFace().fileIndex(), exception);
            finished = true;
            restore();
            return Component.translatable("message.aero_client.panorama.failure", exception.getMessage())
                    .withStyle(ChatFormatting.RED);
        }
    }

    void abort() {
        if (!finished) {
            finished = true;
            restore();
        }
    }

    private void writeCurrentFace() throws IOException {
        // try-with-resources closes both native images, even if writing fails. Files are named
        // panorama_0.png to panorama_5.png by face fileIndex.
        try (
                NativeImage source = Screenshot.takeScreenshot(minecraft.getMainRenderTarget());
                NativeImage cropped = cropCenterSquare(source)
        ) {
            cropped.writeToFile(panoramaDirectory.resolve("panorama_" + currentFace().fileIndex() + ".png"));
        }
    }

    private NativeImage cropCenterSquare(NativeImage source) {
        // Example: for 1920 by 1080, size is 1080, xOffset is 420, and yOffset is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            throw new IllegalStateException("The framebuffer is empty.");
        }

        int xOffset = (source.getWidth() - size) / 2;
        int yOffset = (source.getHeight() - size) / 2;
        NativeImage cropped = new NativeImage(size, size, false);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                cropped.setPixelRGBA(x, y, source.getPixelRGBA(x + xOffset, y + yOffset));
            }
        }

        return cropped;
    }

    /**
     * Clamped to the last face so that calls made after faceIndex passes the end do not overrun
     * the array.
     */
    private PanoramaFace currentFace() {
        return PanoramaFace.ORDERED[Math.min(faceIndex, PanoramaFace.ORDERED.length - 1)];
    }

    /**
     * Does nothing once finished, so a late tick cannot undo restore.
     */
    private void applyCurrentFaceToPlayer() {
        LocalPlayer player = minecraft.player;
        if (player == null || finished) {
            return;
        }

        player.setYRot(currentYaw());
        player.setXRot(currentPitch());
        // Setting the previous rotation equal to the current one stops partial-tick interpolation
        // from blending toward the old angle.
        player.yRotO = player.getYRot();
        player.xRotO = player.getXRot();
    }

    /**
     * Options are restored even when the player is gone, for example after leaving the world.
     */
    private void restore() {
        if (minecraft.player != null) {
            playerViewSnapshot.restore(minecraft.player);
        }
        optionSnapshot.restore(minecraft);
    }

    /**
     * The folder name is underlined and clickable, and opens the absolute folder path.
     */
    private Component successMessage() {
        MutableComponent folder = Component.literal(panoramaRoot.getFileName().toString())
                .withStyle(ChatFormatting.UNDERLINE)
                .withStyle(style -> style.withClickEvent(new ClickEvent(
                        ClickEvent.Action.OPEN_FILE,
                        panoramaRoot.toAbsolutePath().toString()
                )));
        return Component.translatable("message.aero_client.panorama.success", folder);
    }

    /**
     * The loop stops at the first name that does not exist yet, and that folder is then created.
     */
    private static Path createPanoramaRoot(Minecraft minecraft) throws IOException {
        Path panoramaRootDirectory = minecraft.gameDirectory.toPath().resolve("config/fancymenu/panoramas");
        Files.createDirectories(panoramaRootDirectory);

        String baseName = "aeroworks_panorama_" + Util.getFilenameFormattedDateTime();
        Path panoramaRoot = panoramaRootDirectory.resolve(baseName);
        int suffix = 1;
        // Name collisions get a numeric suffix, starting at _2.
        while (Files.exists(panoramaRoot)) {
            suffix++;
            panoramaRoot = panoramaRootDirectory.resolve(baseName + "_" + suffix);
        }

        Files.createDirectories(panoramaRoot);
        return panoramaRoot;
    }

    /**
     * Writes properties.txt next to the panorama folder, with the folder name inserted and fixed
     * speed, fov, angle and start rotation.
     */
    private static void writeFancyMenuProperties(Path panoramaRoot) throws IOException {
        String name = panoramaRoot.getFileName().toString();
        String properties = """
                type = panorama
                
                panorama-meta {
                  name = %s
                  speed = 1.0
                  fov = 85.0
                  angle = 25.0
                  start_rotation = 0
                }
                """.formatted(name);
        Files.writeString(panoramaRoot.resolve("properties.txt"), properties, StandardCharsets.UTF_8);
    }

    /**
     * Stores both current and previous rotations, so restoring also resets the interpolation.
     */
    private record PlayerViewSnapshot(float xRot, float yRot, float xRotO, float yRotO) {
        static PlayerViewSnapshot capture(LocalPlayer player) {
            return new PlayerViewSnapshot(player.getXRot(), player.getYRot(), player.xRotO, player.yRotO);
        }

        void restore(LocalPlayer player) {
            player.setXRot(xRot);
            player.setYRot(yRot);
            player.xRotO = xRotO;
            player.yRotO = yRotO;
        }
    }

    /**
     * Hand and block-outline rendering are not snapshotted. Capture turns them off, and restore
     * turns them back on.
     */
    private record OptionSnapshot(boolean hideGui, boolean bobView, CameraType cameraType) {
        static OptionSnapshot capture(Minecraft minecraft) {
            return new OptionSnapshot(
                    minecraft.options.hideGui,
                    minecraft.options.bobView().get(),
                    minecraft.options.getCameraType()
            );
        }

        void applyCaptureOptions(Minecraft minecraft) {
            minecraft.options.hideGui = true;
            minecraft.options.bobView().set(false);
            minecraft.options.setCameraType(CameraType.FIRST_PERSON);
            minecraft.gameRenderer.setRenderHand(false);
            minecraft.gameRenderer.setRenderBlockOutline(false);
        }

        void restore(Minecraft minecraft) {
            minecraft.options.hideGui = hideGui;
            minecraft.options.bobView().set(bobView);
            minecraft.options.setCameraType(cameraType);
            minecraft.gameRenderer.setRenderHand(true);
            minecraft.gameRenderer.setRenderBlockOutline(true);
        }
    }
}
