/*
 * Keeps the flag that records the user's acknowledgement of the RAM warning in a properties file
 * in the loader's config directory. The flag is read lazily the first time it is asked for and
 * then cached. Acknowledging updates the cache and then rewrites the file.
 */
package com.garlelia.client.features.ram;

import com.garlelia.GarleLia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

public final class RamWarningAcknowledgementStore {
    private static final String FILE_NAME = "aero_client.properties";
    private static final String ACKNOWLEDGED_KEY = "ramWarningAcknowledged";

    private final Path path;
    /**
     * Null means the file has not been read yet; after the first query it holds the cached answer.
     */
    private Boolean acknowledged;

    public RamWarningAcknowledgementStore() {
        this.path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    public boolean isAcknowledged() {
        if (acknowledged == null) {
            acknowledged = loadAcknowledgement();
        }
        return acknowledged;
    }

    public void acknowledge() {
        // Set before writing, so the warning stays suppressed for this session even if saving
        // fails.
        acknowledged = true;
        try {
            Files.createDirectories(path.getParent());
            Properties properties = new Properties();
            // Existing entries are loaded first so that rewriting the file keeps any other keys
            // already in it.
            if (Files.exists(path)) {
                try (InputStream input = Files.newInputStream(path)) {
                    properties.load(input);
                }
            }
            properties.setProperty(ACKNOWLEDGED_KEY, Boolean.TRUE.toString());
            try (OutputStream output = Files.newOutputStream(path)) {
                properties.store(output, "Aero Client local settings");
            }
        } catch (IOException exception) {
            GarleLia.LOGGER.warn("Failed to persist RAM warning acknowledgement to {}.", path, exception);
        }
    }

    private boolean loadAcknowledgement() {
        if (!Files.exists(path)) {
            return false;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(path)) {
            properties.load(input);
            // A missing key counts as false, and parseBoolean accepts only "true", ignoring case.
            return Boolean.parseBoolean(properties.getProperty(ACKNOWLEDGED_KEY, Boolean.FALSE.toString()));
        } catch (IOException exception) {
            GarleLia.LOGGER.warn("Failed to read RAM warning acknowledgement from {}.", path, exception);
            // A file that cannot be read counts as unacknowledged, so the warning is shown again.
            return false;
        }
    }
}
