package com.tonyodev.fetch2;

/**
 * Replacement for Fetch 2's NetworkType: written from this app's calls. The networks downloads may
 * use.
 */
public enum NetworkType {
    ALL
}
