package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for StartApp's SplashConfig: keeps the look asked for the splash ad (which the stand-in
 * never shows).
 */
public class SplashConfig {
    private Theme theme;
    private String appName;
    private int logo;
    private Orientation orientation;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public enum Theme {
        OCEAN
    }

    public enum Orientation {
        PORTRAIT
    }
}
