/*
 * Binds a key, P by default, that starts a panorama capture session and drives it from game
 * events. Ticks read key presses, abort the session when the world or player is gone, and re-aim
 * the player. Camera-angle and FOV events override the view while a session runs. The post-render
 * event hands each frame to the session and posts its result to chat. One session at a most is
 * active, held in activeSession.
 */
package com.garlelia.client.features.panorama;

import com.garlelia.client.ClientFeature;
import com.garlelia.client.ClientFeatureContext;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public final class PanoramaScreenshotFeature implements ClientFeature {
    private static final KeyMapping TAKE_PANORAMA = new KeyMapping(
            "key.aero_client.take_panorama",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_P,
            "key.categories.aero_client"
    );

    /**
     * Null when idle. It is set to null once the session reports finished or is aborted.
     */
    private PanoramaCaptureSession activeSession;

    @Override
    public String id() {
        return "panorama_screenshot";
    }

    @Override
    public void initialize(ClientFeatureContext context) {
        context.modEventBus().addListener(this::onRegisterKeyMappings);
        context.gameEventBus().addListener(this::onClientTick);
        // LOWEST priority runs these listeners after the others, so the capture angles and FOV are
        // the values that take effect.
        context.gameEventBus().addListener(EventPriority.LOWEST, this::onComputeCameraAngles);
        context.gameEventBus().addListener(EventPriority.LOWEST, this::onComputeFov);
        context.gameEventBus().addListener(EventPriority.LOWEST, this::onRenderFramePost);
    }

    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TAKE_PANORAMA);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Drains every queued press. Presses after the first one that starts a session get the
        // already-running message.
        while (TAKE_PANORAMA.consumeClick()) {
            startCapture(minecraft);
        }

        // Leaving the world mid-capture aborts the session, which restores options, and drops it.
        if (activeSession != null) {
            if (minecraft.level == null || minecraft.player == null) {
                activeSession.abort();
                activeSession = null;
            } else {
                activeSession.onClientTick();
            }
        }
    }

    private void startCapture(Minecraft minecraft) {
        if (activeSession != null && !activeSession.isFinished()) {
            addMessage(Component.translatable("message.aero_client.panorama.already_running")
                    .withStyle(ChatFormatting.YELLOW));
            return;
        }

        if (minecraft.level == null || minecraft.player == null) {
            addMessage(Component.translatable("message.aero_client.panorama.not_in_world")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // A failed start leaves no session and reports the exception message in red.
        try {
            activeSession = PanoramaCaptureSession.start(minecraft);
            addMessage(Component.translatable("message.aero_client.panorama.started"));
        } catch (Exception exception) {
            activeSession = null;
            addMessage(Component.translatable("message.aero_client.panorama.failure", exception.getMessage())
                    .withStyle(ChatFormatting.RED));
        }
    }

    private void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (activeSession == null || activeSession.isFinished()) {
            return;
        }

        event.setYaw(activeSession.currentYaw());
        event.setPitch(activeSession.currentPitch());
        // Roll is forced to zero so every face is captured level.
        event.setRoll(0.0F);
    }

    private void onComputeFov(ViewportEvent.ComputeFov event) {
        if (activeSession == null || activeSession.isFinished()) {
            return;
        }

        event.setFOV(activeSession.currentVerticalFov());
    }

    private void onRenderFramePost(RenderFrameEvent.Post event) {
        if (activeSession == null) {
            return;
        }

        Component result = activeSession.captureRenderedFrame();
        // The session is cleared before its final message is posted. A later frame therefore
        // starts nothing and captures nothing.
        if (activeSession.isFinished()) {
            activeSession = null;
        }

        if (result != null) {
            addMessage(result);
        }
    }

    private void addMessage(Component message) {
        Minecraft.getInstance().gui.getChat().addMessage(message);
    }
}
