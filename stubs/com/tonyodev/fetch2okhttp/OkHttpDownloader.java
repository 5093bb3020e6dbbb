package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

/**
 * Replacement for Fetch 2's OkHttpDownloader: written from this app's calls. The OkHttp-based
 * downloader a configuration names, with the way it splits downloads.
 */
public class OkHttpDownloader implements Downloader {
    private final FileDownloaderType fileDownloaderType;

    public OkHttpDownloader(FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
    }
}
