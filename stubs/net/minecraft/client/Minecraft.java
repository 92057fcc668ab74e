// Stand-in for the Minecraft client: the state that the mod reads and the host drives. The game
// itself is not rebuilt.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public File gameDirectory = new File(".");
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private Overlay overlay;
    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the screen as given and prints its title. Minecraft's own setScreen also calls
     * removed() on the old screen and turns a null screen outside a world into the title screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getWidth(), window.getHeight());
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        System.out.println("[game] stopped");
    }
}
