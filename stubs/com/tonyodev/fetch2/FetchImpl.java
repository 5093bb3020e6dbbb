package com.tonyodev.fetch2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for Fetch 2's FetchImpl: written from this app's calls. Keeps the downloads of one
 * namespace in memory, each with its group id and file.
 */
final class FetchImpl implements Fetch {
    private final Map<Integer, Integer> groups = new LinkedHashMap<>();
    private final Map<Integer, String> files = new HashMap<>();

    @Override
    public synchronized Fetch deleteGroup(int id) {
        Iterator<Map.Entry<Integer, Integer>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> download = it.next();
            if (download.getValue() == id) {
                it.remove();
                String file = files.remove(download.getKey());
                if (file != null)
                    new File(file).delete();
            }
        }
        return this;
    }
}
