package com.gallavik.example;

import android.app.Application;

import com.gallavik.Xlab;

/** The game's Application: it starts the ad library. */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Xlab.init(this);
    }
}
