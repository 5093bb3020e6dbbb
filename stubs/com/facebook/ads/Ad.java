package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: what the ad listeners are handed back.
 */
public interface Ad {
}
