// Stand-in for Minecraft's LocalPlayer: its view angles and those of the previous tick.
package net.minecraft.client.player;

public class LocalPlayer {
    public float yRotO;
    public float xRotO;
    private float yRot;
    private float xRot;

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }
}
