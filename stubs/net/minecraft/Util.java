// Stand-in for Minecraft's Util: the current date and time in a form fit for a file name.
package net.minecraft;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class Util {
    private static final DateTimeFormatter FILENAME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss");

    public static String getFilenameFormattedDateTime() {
        return LocalDateTime.now().format(FILENAME_FORMAT);
    }
}
