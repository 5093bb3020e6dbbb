package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError: the reason an ad did not load. The stand-in
 * ads only ever answer NO_FILL.
 */
public class AdError {
    /**
     * Only NO_FILL, no error code, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
