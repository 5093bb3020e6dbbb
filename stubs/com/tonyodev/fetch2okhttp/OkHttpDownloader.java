package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

/**
 * Replacement for Fetch 2's OkHttpDownloader: written from this app's calls. The OkHttp-based
 * downloader a configuration names.
 */
public class OkHttpDownloader implements Downloader {
    public OkHttpDownloader(FileDownloaderType fileDownloaderType) {
    }
}
