package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker: the app only holds a field of this type.
 */
public class Tracker {
    Tracker() {
    }
}
