// Stand-in for Minecraft's Style: a text's colour, underline and click action.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, underlined, clickEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, clickEvent);
    }

    Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.UNDERLINE ? withUnderlined(true) : withColor(format);
    }

    /**
     * This style over the given one: what this one leaves unset is kept from the other.
     */
    Style applyTo(Style base) {
        return new Style(color != null ? color : base.color, underlined || base.underlined,
                clickEvent != null ? clickEvent : base.clickEvent);
    }
}
