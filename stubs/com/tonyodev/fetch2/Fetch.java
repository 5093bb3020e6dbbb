package com.tonyodev.fetch2;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Fetch 2's Fetch: written from this app's calls. One Fetch per configuration
 * namespace (see FetchImpl); deleteGroup drops a group's downloads together with their files.
 */
public interface Fetch {

    Fetch deleteGroup(int id);

    /** Hands out the Fetch instances, one per namespace. */
    final class Impl {
        private static final Map<String, Fetch> instances = new HashMap<>();

        private Impl() {
        }

        /** The app never asks for the default instance, so there is nothing to keep. */
        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
        }

        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            Fetch fetch = instances.get(configuration.namespace);
            if (fetch == null) {
                fetch = new FetchImpl();
                instances.put(configuration.namespace, fetch);
            }
            return fetch;
        }
    }
}
