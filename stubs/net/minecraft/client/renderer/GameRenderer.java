// Stand-in for Minecraft's GameRenderer: the hand and block outline switches that a capture turns off.
package net.minecraft.client.renderer;

public class GameRenderer {
    private boolean renderHand = true;
    private boolean renderBlockOutline = true;

    public void setRenderHand(boolean renderHand) {
        this.renderHand = renderHand;
    }

    public void setRenderBlockOutline(boolean renderBlockOutline) {
        this.renderBlockOutline = renderBlockOutline;
    }
}
