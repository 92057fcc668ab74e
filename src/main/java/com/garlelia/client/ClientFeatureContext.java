/*
 * Carries the mod and game event buses handed to each feature.
 */
package com.garlelia.client;

import net.neoforged.bus.api.IEventBus;

public record ClientFeatureContext(IEventBus modEventBus, IEventBus gameEventBus) {
}
