/*
 * Collects features, then initializes each one in registration order with one shared bus context.
 * Registration is closed once initialize runs.
 */
package com.garlelia.client;

import com.garlelia.GarleLia;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;

public final class ClientFeatureManager {
    private final List<ClientFeature> features = new ArrayList<>();
    private boolean initialized;

    /**
     * Returns this so calls can be chained. A feature registered twice is kept twice and would be
     * initialized twice.
     */
    public ClientFeatureManager register(ClientFeature feature) {
        if (initialized) {
            throw new IllegalStateException("Features must be registered before initialization");
        }
        features.add(feature);
        return this;
    }

    /**
     * A second call returns at once, so no feature is ever initialized more than once.
     */
    public void initialize(IEventBus modEventBus, IEventBus gameEventBus) {
        if (initialized) {
            return;
        }
        initialized = true;

        ClientFeatureContext context = new ClientFeatureContext(modEventBus, gameEventBus);
        for (ClientFeature feature : features) {
            GarleLia.LOGGER.debug("Initializing client feature '{}'.", feature.id());
            feature.initialize(context);
        }
    }

    /**
     * Counts registered features, including any duplicates.
     */
    public int size() {
        return features.size();
    }
}
