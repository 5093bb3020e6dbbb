package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings: test devices are accepted and have no
 * effect, since the stand-in serves no ads.
 */
public class AdSettings {
    /**
     * Does nothing in this stub; the SDK registers the device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
