// Example host, not part of the mod: plays the loader's part (constructs GarleLia as NeoForge
// does) and the game's part (ticks, frames, screens and keys), driven by commands on standard
// input. Its renderer paints each pixel from the direction of view through it; no world is drawn.
package host;

import com.garlelia.GarleLia;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class GameHost {
    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = start(Path.of(args.length > 0 ? args[0] : ""));

        IEventBus modEventBus = BusBuilder.builder().build();
        new GarleLia(modEventBus);
        RegisterKeyMappingsEvent keys = modEventBus.post(new RegisterKeyMappingsEvent());
        modEventBus.post(new FMLClientSetupEvent());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (minecraft.isRunning() && (line = input.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            Screen screen = minecraft.screen;
            switch (words[0]) {
                case "tick" -> {
                    int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < count && minecraft.isRunning(); i++) {
                        tick(NeoForge.EVENT_BUS);
                    }
                }
                case "join" -> join(true);
                case "leave" -> join(false);
                case "key" -> keys.registered.stream()
                        .filter(key -> key.matches(Character.toUpperCase(words[1].charAt(0))))
                        .forEach(KeyMapping::click);
                case "window" -> {
                    minecraft.getWindow().setSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    if (screen != null) {
                        screen.init(minecraft, minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
                    }
                }
                case "look" -> {
                    if (screen != null) {
                        screen.render(new GuiGraphics(System.out), mouseX, mouseY, 0.0F);
                    }
                }
                case "click" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    if (screen != null) {
                        screen.mouseClicked(mouseX, mouseY, 0);
                    }
                }
                case "esc" -> {
                    if (screen != null && screen.shouldCloseOnEsc()) {
                        minecraft.setScreen(null);
                    }
                }
                case "" -> { }
                default -> System.out.println("Unknown command: " + line);
            }
        }
        if (minecraft.isRunning()) {
            minecraft.stop();
        }
    }

    /**
     * The game's start: sets the game directory, opens the title screen under a loading overlay
     * that the first tick clears, with no world joined.
     */
    public static Minecraft start(Path gameDirectory) {
        FMLPaths.loadAbsolutePaths(gameDirectory);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gameDirectory = FMLPaths.GAMEDIR.get().toFile();
        minecraft.getWindow().setSize(854, 480);
        join(false);
        minecraft.setOverlay(new Overlay());
        return minecraft;
    }

    /**
     * Joining a world closes the open screen; leaving it goes back to the title screen.
     */
    public static void join(boolean world) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = world ? new ClientLevel() : null;
        minecraft.player = world ? new LocalPlayer() : null;
        minecraft.setScreen(world ? null : new Screen(Component.literal("Title screen")) { });
    }

    /**
     * One client tick, then one frame: the open screen, drawn without output, or else the world
     * while one is joined, with its camera and frame events.
     */
    public static void tick(IEventBus gameEventBus) {
        Minecraft minecraft = Minecraft.getInstance();
        gameEventBus.post(new ClientTickEvent.Post());
        // Clears any overlay on every tick, so the loading overlay set by start lasts exactly one
        // tick, whereas the game keeps it until loading ends.
        minecraft.setOverlay(null);
        if (minecraft.screen != null) {
            minecraft.screen.render(new GuiGraphics(new PrintStream(OutputStream.nullOutputStream())), mouseX, mouseY, 0.0F);
        }
        // No world frame is drawn while a screen is open, even inside a world.
        if (minecraft.level == null || minecraft.player == null || minecraft.screen != null) {
            return;
        }
        ViewportEvent.ComputeCameraAngles angles = gameEventBus.post(
                new ViewportEvent.ComputeCameraAngles(minecraft.player.getYRot(), minecraft.player.getXRot(), 0.0F));
        // Starts the FOV at a fixed 70 degrees rather than from the player's FOV option, as the
        // game does, before listeners change it.
        double fov = gameEventBus.post(new ViewportEvent.ComputeFov(70.0D)).getFOV();
        RenderTarget target = minecraft.getMainRenderTarget();
        if (target.width != minecraft.getWindow().getWidth() || target.height != minecraft.getWindow().getHeight()) {
            target.resize(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
        }
        // No world is rendered: paint colours each pixel by its view direction, and the window's
        // size replaces the render target's whenever they differ.
        paint(target, Math.toRadians(angles.getYaw()), Math.toRadians(angles.getPitch()), Math.toRadians(fov));
        gameEventBus.post(new RenderFrameEvent.Post());
    }

    /**
     * Colours each pixel by the world direction through it (x, y, z to red, green, blue). Yaw 0
     * looks south (+z), yaw 90 west, and a positive pitch looks down.
     */
    private static void paint(RenderTarget target, double yaw, double pitch, double verticalFov) {
        double[] forward = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        double[] right = {-Math.cos(yaw), 0.0D, -Math.sin(yaw)};
        double[] up = {-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch)};
        double scale = Math.tan(verticalFov / 2.0D) * 2.0D / target.height;
        for (int y = 0; y < target.height; y++) {
            for (int x = 0; x < target.width; x++) {
                double across = (x + 0.5D - target.width / 2.0D) * scale;
                double above = (target.height / 2.0D - y - 0.5D) * scale;
                double[] direction = new double[3];
                double length = 0.0D;
                for (int i = 0; i < 3; i++) {
                    direction[i] = forward[i] + across * right[i] + above * up[i];
                    length += direction[i] * direction[i];
                }
                int color = 0xFF;
                for (int i = 0; i < 3; i++) {
                    color = color << 8 | (int) Math.round((direction[i] / Math.sqrt(length) + 1.0D) * 127.5D);
                }
                target.pixels[y * target.width + x] = color;
            }
        }
    }
}
