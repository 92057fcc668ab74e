/*
 * Supplies the maximum heap size in bytes that the RAM warning compares against its threshold.
 */
package com.garlelia.client.features.ram;

public interface MemoryAllocation {
    long maxMemoryBytes();
}
