package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for StartApp's SplashConfig: takes the look asked for the splash ad, which the stand-in
 * never shows, so it keeps none of it.
 */
public class SplashConfig {

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }

    public enum Theme {
        OCEAN
    }

    public enum Orientation {
        PORTRAIT
    }
}
