package com.gallavik.ad;

import org.json.JSONObject;

class FeedAdHelper4$2 implements Runnable {
    final int type;
    final JSONObject jsonObject;
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final String paras;
    final boolean isTry;

    FeedAdHelper4$2(int type, JSONObject jsonObject, int gravity, int horizontalMargin, int verticalMargin, String paras, boolean isTry) {
        this.type = type;
        this.jsonObject = jsonObject;
        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.paras = paras;
        this.isTry = isTry;
    }

    @Override
    public void run() {
        // Shows on the first run, and after that only for refresh type. isFirstStartRefresh is
        // cleared for good, so later runs of other types do nothing.
        if (FeedAdHelper4.isFirstStartRefresh || this.type == FeedAdHelper4.TYPE_REFRESH) {
            FeedAdHelper4.isFirstStartRefresh = false;
            FeedAdHelper4.showAd(this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, this.isTry);
        }
    }
}
