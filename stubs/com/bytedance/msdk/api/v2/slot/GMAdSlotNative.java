// Stand-in for the ad SDK's native request: the size (px) of the express view, 0 for wrap.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int width;
    public final int height;

    GMAdSlotNative(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(width, height);
        }
    }
}
