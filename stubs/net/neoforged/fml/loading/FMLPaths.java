// Stand-in for NeoForge's FMLPaths: the game directory, which the host sets, and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDirectory = Path.of("").toAbsolutePath();
    private final String relativePath;

    FMLPaths(String relativePath) {
        this.relativePath = relativePath;
    }

    public static void loadAbsolutePaths(Path gameDirectory) {
        FMLPaths.gameDirectory = gameDirectory.toAbsolutePath();
    }

    public Path get() {
        return gameDirectory.resolve(relativePath);
    }
}
