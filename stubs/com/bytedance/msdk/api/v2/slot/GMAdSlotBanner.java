// Stand-in for the ad SDK's banner request: the size (px) of the banner view.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
    public final int width;
    public final int height;

    GMAdSlotBanner(int width, int height) {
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

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(width, height);
        }
    }
}
