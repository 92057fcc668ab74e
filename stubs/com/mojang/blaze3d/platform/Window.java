// Stand-in for Mojang's game window: only its size, which the host sets.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width = 854;
    private int height = 480;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
