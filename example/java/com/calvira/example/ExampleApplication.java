/*
 * Application subclass that starts the SDK with the HF platform type as soon as the process
 * starts, then turns on the SDK's debug mode.
 */
package com.calvira.example;

import android.app.Application;

import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.util.XJGame;

/** The game's Application: sets the SDK up first thing. */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XJGame.onCreate(this, XJPlatformType.XJ_PLATFORM_TYPE_HF);
        XJGame.setDebugMode(true);
    }
}
