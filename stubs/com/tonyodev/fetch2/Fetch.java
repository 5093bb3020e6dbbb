package com.tonyodev.fetch2;

/**
 * Replacement for Fetch 2's Fetch: written from this app's calls. The app enqueues no download,
 * so a group never holds any and deleteGroup has nothing to remove.
 */
public interface Fetch {

    Fetch deleteGroup(int id);

    /** Hands out Fetch instances. */
    final class Impl {

        private Impl() {
        }

        /** The app never asks for the default instance, so there is nothing to keep. */
        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch() {
                @Override
                public Fetch deleteGroup(int id) {
                    // Deletes nothing, unlike Fetch, which removes the group's downloads.
                    return this;
                }
            };
        }
    }
}
