// Stand-in for Minecraft's ChatFormatting: the colours and the underline that the mod's texts use.
package net.minecraft;

public enum ChatFormatting {
    RED,
    GREEN,
    YELLOW,
    AQUA,
    UNDERLINE
}
