// Stand-in for Minecraft's client world: only whether one is joined matters here.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
