// Stand-in for Minecraft's ClickEvent: what a click on a piece of text opens.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        OPEN_URL,
        OPEN_FILE
    }
}
