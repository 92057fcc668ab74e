/*
 * Reads the heap limit the JVM will try to use, in bytes, from Runtime.
 */
package com.garlelia.client.features.ram;

public final class RuntimeMemoryAllocation implements MemoryAllocation {
    @Override
    public long maxMemoryBytes() {
        return Runtime.getRuntime().maxMemory();
    }
}
