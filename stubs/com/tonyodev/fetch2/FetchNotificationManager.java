package com.tonyodev.fetch2;

/**
 * Replacement for Fetch 2's FetchNotificationManager: written from this app's calls. Posts the
 * download notifications of a namespace and finds the Fetch instance behind it.
 */
public interface FetchNotificationManager {
    Fetch getFetchInstanceForNamespace(String namespace);
}
