package com.tonyodev.fetch2;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Fetch 2's Fetch: written from this app's calls. One Fetch per configuration
 * namespace (see FetchImpl); deleteGroup drops a group's downloads together with their files.
 */
public interface Fetch {

    Fetch deleteGroup(int id);

    /** Hands out the Fetch instances, one per namespace, and keeps the default configuration. */
    final class Impl {
        private static final Map<String, Fetch> instances = new HashMap<>();
        private static FetchConfiguration defaultConfiguration;

        private Impl() {
        }

        public static synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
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
