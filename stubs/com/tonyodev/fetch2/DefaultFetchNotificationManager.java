package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Replacement for Fetch 2's DefaultFetchNotificationManager: written from this app's calls. The
 * base the app extends to say which Fetch instance a namespace belongs to.
 */
public abstract class DefaultFetchNotificationManager implements FetchNotificationManager {
    /**
     * Ignores the context, which Fetch uses for its notifications.
     */
    public DefaultFetchNotificationManager(Context context) {
    }
}
