package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

/**
 * Replacement for Fetch 2's FetchConfiguration: written from this app's calls. The settings a
 * Fetch instance is made with; the namespace tells instances apart.
 */
public class FetchConfiguration {
    final Context appContext;
    final String namespace;
    final boolean loggingEnabled;
    final boolean hashCheckEnabled;
    final boolean retryOnNetworkGain;
    final int concurrentLimit;
    final int autoRetryMaxAttempts;
    final long activeDownloadsCheckInterval;
    final long progressReportingInterval;
    final Downloader httpDownloader;
    final FetchNotificationManager notificationManager;
    final NetworkType globalNetworkType;

    private FetchConfiguration(Builder builder) {
        appContext = builder.appContext;
        namespace = builder.namespace;
        loggingEnabled = builder.loggingEnabled;
        hashCheckEnabled = builder.hashCheckEnabled;
        retryOnNetworkGain = builder.retryOnNetworkGain;
        concurrentLimit = builder.concurrentLimit;
        autoRetryMaxAttempts = builder.autoRetryMaxAttempts;
        activeDownloadsCheckInterval = builder.activeDownloadsCheckInterval;
        progressReportingInterval = builder.progressReportingInterval;
        httpDownloader = builder.httpDownloader;
        notificationManager = builder.notificationManager;
        globalNetworkType = builder.globalNetworkType;
    }

    public static class Builder {
        private final Context appContext;
        private String namespace = "LibGlobalFetchLib";
        private boolean loggingEnabled;
        private boolean hashCheckEnabled;
        private boolean retryOnNetworkGain;
        private int concurrentLimit = 1;
        private int autoRetryMaxAttempts;
        private long activeDownloadsCheckInterval = 300000L;
        private long progressReportingInterval = 2000L;
        private Downloader httpDownloader;
        private FetchNotificationManager notificationManager;
        private NetworkType globalNetworkType = NetworkType.ALL;

        public Builder(Context context) {
            appContext = context.getApplicationContext();
        }

        public Builder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public Builder enableHashCheck(boolean enabled) {
            hashCheckEnabled = enabled;
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setAutoRetryMaxAttempts(int attempts) {
            autoRetryMaxAttempts = attempts;
            return this;
        }

        public Builder setHasActiveDownloadsCheckInterval(long intervalMillis) {
            activeDownloadsCheckInterval = intervalMillis;
            return this;
        }

        public Builder setProgressReportingInterval(long intervalMillis) {
            progressReportingInterval = intervalMillis;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager notificationManager) {
            this.notificationManager = notificationManager;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            globalNetworkType = networkType;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
