/*
 * Checks the whole mod as the loader builds it. Constructing GarleLia on a fresh mod bus must
 * register exactly one key mapping, bound to P. It must also attach its features to NeoForge's
 * game bus, which the RAM warning proves by opening. Two ticks are needed: the first runs while
 * the loading overlay from GameHost.start is still up, and only after it does the host clear the
 * overlay.
 */
package com.garlelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlelia.client.features.ram.RamAllocationWarningScreen;
import com.mojang.blaze3d.platform.InputConstants;

import host.GameHost;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GarleLiaTest {
    @Test
    void loadingRegistersThePanoramaKeyAndAttachesTheFeatures(@TempDir Path gameDirectory) {
        Minecraft minecraft = GameHost.start(gameDirectory);
        IEventBus modEventBus = BusBuilder.builder().build();
        new GarleLia(modEventBus);

        // Posting on the mod bus returns the same event, now holding every mapping that the mod's
        // listeners added to it.
        RegisterKeyMappingsEvent keys = modEventBus.post(new RegisterKeyMappingsEvent());
        assertEquals(1, keys.registered.size());
        assertTrue(keys.registered.get(0).matches(InputConstants.KEY_P));

        // The test JVM has a 512 MiB heap: the warning opens once the loading overlay is gone.
        GameHost.tick(NeoForge.EVENT_BUS);
        // This is the first tick without an overlay, so it is the one that opens the warning. A
        // single tick would still leave the title screen.
        GameHost.tick(NeoForge.EVENT_BUS);
        assertInstanceOf(RamAllocationWarningScreen.class, minecraft.screen);
    }
}
