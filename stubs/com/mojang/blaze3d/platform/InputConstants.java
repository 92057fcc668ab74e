// Stand-in for Mojang's InputConstants: the key code and input type that the mod's key mapping uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_P = 'P';

    public enum Type {
        KEYSYM
    }
}
