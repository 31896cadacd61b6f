package com.gallavik;

import android.app.Application;

/** The game's part in the tests: its Application starts the library. */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Xlab.init(this);
    }
}
