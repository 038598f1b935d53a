/*
 * Loads five font files from the app assets once per process and exposes them as static fields
 * that the activities read when styling their headings. It also keeps itself in a static reference
 * that getInstace returns.
 */
package com.braretix.airtracker.minipro;

import android.app.Application;
import android.graphics.Typeface;

import java.util.List;

public class AirApplication extends Application {
    private static AirApplication _instance;
    public static Typeface TheSansLP8ExBld;
    public static Typeface TheSansLP3Lig;
    public static Typeface TheSansLP6SeBldIT;
    public static Typeface TheSansLP7Bld;
    public static Typeface TheSansLP5Plain;

    public List<AirDetector> listDevice;

    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the typefaces are set by
        // the time the activities read them; getInstace returns null until this line runs.
        _instance = (AirApplication)getApplicationContext();
        TheSansLP8ExBld=Typeface.createFromAsset(_instance.getAssets(), "fonts/TheSans-LP8ExBld.otf");
        TheSansLP3Lig=Typeface.createFromAsset(_instance.getAssets(), "fonts/TheSans-LP3Lig.otf");
        TheSansLP6SeBldIT=Typeface.createFromAsset(_instance.getAssets(), "fonts/TheSans-LP6SeBldIT.otf");
        TheSansLP7Bld=Typeface.createFromAsset(_instance.getAssets(), "fonts/TheSans-LP7Bld.otf");
        TheSansLP5Plain=Typeface.createFromAsset(_instance.getAssets(), "fonts/TheSans-LP5Plain.otf");
    }

    public static AirApplication getInstace() {
        return _instance;
    }
}
