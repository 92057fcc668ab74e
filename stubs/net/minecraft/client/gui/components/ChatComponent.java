// Stand-in for Minecraft's chat: keeps each message and prints it with its click action, if any.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Unlike Minecraft's chat, messages are printed to standard output, not drawn, and kept in a list
 * that is never trimmed.
 */
public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
        ClickEvent click = message.getStyle().clickEvent();
        if (click == null && message instanceof MutableComponent mutable) {
            for (Object arg : mutable.args()) {
                if (arg instanceof Component part && part.getStyle().clickEvent() != null) {
                    click = part.getStyle().clickEvent();
                }
            }
        }
        System.out.println("[chat] " + message.getString() + (click == null ? "" : " (" + click.action() + " " + click.value() + ")"));
    }
}
