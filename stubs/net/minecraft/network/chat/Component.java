// Stand-in for Minecraft's Component: a piece of chat or screen text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true, args, Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, new Object[0], Style.EMPTY);
    }

    /**
     * The text as shown, translated with its arguments filled in.
     */
    String getString();

    Style getStyle();
}
