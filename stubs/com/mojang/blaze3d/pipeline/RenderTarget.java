// Stand-in for Mojang's framebuffer: one frame's ARGB pixels, row by row from the top.
package com.mojang.blaze3d.pipeline;

public final class RenderTarget {
    public int width;
    public int height;
    public int[] pixels = new int[0];

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }
}
