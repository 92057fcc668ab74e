/*
 * Six cube faces, each with an output file index, a yaw offset added to the starting yaw, and a
 * fixed pitch (minus 90 looks up, 90 looks down). ORDERED holds declaration order, so capture runs
 * through file indexes 0 to 5.
 */
package com.garlelia.client.features.panorama;

enum PanoramaFace {
    SOUTH(0, 0.0F, 0.0F),
    WEST(1, 90.0F, 0.0F),
    NORTH(2, 180.0F, 0.0F),
    EAST(3, -90.0F, 0.0F),
    UP(4, 0.0F, -90.0F),
    DOWN(5, 0.0F, 90.0F);

    /**
     * Cached once, because values() returns a new array on every call.
     */
    static final PanoramaFace[] ORDERED = values();

    private final int fileIndex;
    private final float yawOffset;
    private final float pitch;

    PanoramaFace(int fileIndex, float yawOffset, float pitch) {
        this.fileIndex = fileIndex;
        this.yawOffset = yawOffset;
        this.pitch = pitch;
    }

    int fileIndex() {
        return fileIndex;
    }

    float yaw(float baseYaw) {
        return baseYaw + yawOffset;
    }

    float pitch() {
        return pitch;
    }
}
