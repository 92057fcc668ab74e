/*
 * Contract each client feature implements: a stable id and one-time initialization.
 */
package com.garlelia.client;

public interface ClientFeature {
    String id();

    void initialize(ClientFeatureContext context);
}
