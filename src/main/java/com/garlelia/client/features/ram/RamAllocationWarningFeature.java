/*
 * Checks the heap limit once, on the first client tick after any loading overlay is gone. If the
 * maximum heap is below 8 GiB and the user has not yet acknowledged the warning, it logs the
 * shortfall and opens the warning screen over the current screen. The screen's continue action is
 * wired to the acknowledgement store, so choosing to continue saves the choice and stops later
 * launches from warning again.
 */
package com.garlelia.client.features.ram;

import com.garlelia.GarleLia;
import com.garlelia.client.ClientFeature;
import com.garlelia.client.ClientFeatureContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class RamAllocationWarningFeature implements ClientFeature {
    /**
     * 8 * 1024^3 = 8,589,934,592 bytes; the L suffixes keep the product in long, since it is
     * larger than the int range.
     */
    private static final long RECOMMENDED_MEMORY_BYTES = 8L * 1024L * 1024L * 1024L;

    private final MemoryAllocation memoryAllocation;
    private final RamWarningAcknowledgementStore acknowledgementStore;
    private boolean checked;

    public RamAllocationWarningFeature(MemoryAllocation memoryAllocation) {
        this.memoryAllocation = memoryAllocation;
        this.acknowledgementStore = new RamWarningAcknowledgementStore();
    }

    @Override
    public String id() {
        return "ram_allocation_warning";
    }

    @Override
    public void initialize(ClientFeatureContext context) {
        context.gameEventBus().addListener(this::onClientTick);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        if (checked) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // While an overlay such as the loading screen is showing, the tick returns with checked
        // still false, so the check is tried again on the next tick.
        if (minecraft.getOverlay() != null) {
            return;
        }
        // Set before the comparison so the heap and the acknowledgement file are consulted only
        // once, even when no warning is shown.
        checked = true;
        long allocatedBytes = memoryAllocation.maxMemoryBytes();
        // The heap test comes first, so the properties file is only read when memory is below the
        // threshold.
        if (allocatedBytes >= RECOMMENDED_MEMORY_BYTES || acknowledgementStore.isAcknowledged()) {
            return;
        }

        // Kept so the screen can return to whatever was showing when the user continues.
        Screen parent = minecraft.screen;
        GarleLia.LOGGER.warn(
                "Minecraft is running with {} MiB maximum heap. Harborlight recommends at least {} MiB.",
                allocatedBytes / 1024L / 1024L,
                RECOMMENDED_MEMORY_BYTES / 1024L / 1024L
        );
        minecraft.setScreen(new RamAllocationWarningScreen(parent, allocatedBytes, RECOMMENDED_MEMORY_BYTES, acknowledgementStore::acknowledge));
    }
}
