// Stand-in for Minecraft's overlays, such as the loading overlay shown over screens at start.
package net.minecraft.client.gui.screens;

public class Overlay {
}
