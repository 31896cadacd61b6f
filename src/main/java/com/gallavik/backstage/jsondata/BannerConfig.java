package com.gallavik.backstage.jsondata;

import com.gallavik.utils.SPUtils;

public class BannerConfig {
    /** Space in dp kept below the banner. */
    public static int getPositionBottomLeave() {
        return SPUtils.getInt("banner_bottom_leave", 0);
    }
}
