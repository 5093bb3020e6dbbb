package com.tonyodev.fetch2core;

/**
 * Replacement for Fetch 2's Downloader: written from this app's calls. The kind of object a Fetch
 * configuration downloads through, and how it splits a download.
 */
public interface Downloader {

    enum FileDownloaderType {
        PARALLEL
    }
}
