package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

/**
 * Replacement for Fetch 2's FetchConfiguration: written from this app's calls. The settings shape
 * downloads, which this app never enqueues, so the builder takes them and keeps none.
 */
public class FetchConfiguration {

    private FetchConfiguration() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableLogging(boolean enabled) {
            return this;
        }

        public Builder enableHashCheck(boolean enabled) {
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            return this;
        }

        public Builder setAutoRetryMaxAttempts(int attempts) {
            return this;
        }

        public Builder setHasActiveDownloadsCheckInterval(long intervalMillis) {
            return this;
        }

        public Builder setProgressReportingInterval(long intervalMillis) {
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager notificationManager) {
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            return this;
        }

        /**
         * Every setting given to this builder is dropped and the built configuration is empty,
         * whereas Fetch's builder carries each setting into the configuration it builds.
         */
        public FetchConfiguration build() {
            return new FetchConfiguration();
        }
    }
}
