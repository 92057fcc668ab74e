/*
 * Client-only mod entry point that builds one ClientFeatureManager, registers the RAM allocation
 * warning feature and the panorama screenshot feature on it, and initializes both with the mod
 * event bus and the NeoForge game event bus. Client setup later logs how many features were
 * registered.
 */
package com.garlelia;

import com.garlelia.client.ClientFeatureManager;
import com.garlelia.client.features.panorama.PanoramaScreenshotFeature;
import com.garlelia.client.features.ram.RamAllocationWarningFeature;
import com.garlelia.client.features.ram.RuntimeMemoryAllocation;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(value = GarleLia.MOD_ID, dist = Dist.CLIENT)
public final class GarleLia {
    public static final String MOD_ID = "aero_client";
    public static final Logger LOGGER = LogUtils.getLogger();

    private final ClientFeatureManager featureManager = new ClientFeatureManager();

    public GarleLia(IEventBus modEventBus) {
        modEventBus.addListener(this::onClientSetup);

        // Registration must finish before initialize, because the manager throws on any register
        // call made after initialization. Features are initialized in this order.
        featureManager
                .register(new RamAllocationWarningFeature(new RuntimeMemoryAllocation()))
                .register(new PanoramaScreenshotFeature())
                .initialize(modEventBus, NeoForge.EVENT_BUS);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        LOGGER.info("Loaded {} Aero Client feature(s).", featureManager.size());
    }
}
