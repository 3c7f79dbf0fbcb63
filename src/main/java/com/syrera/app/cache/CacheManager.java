/*
 * Keeps one timestamp per key in a static HashMap, which the synchronized methods guard with the
 * class lock. isCacheEnabled compares that timestamp with the clock.
 */
package com.syrera.app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Freshness switches for the cached lists, by key (e.g. "my_bill_key"): a list marks its key
 * after a successful load; a change elsewhere removes the key so the list reloads. A mark lasts
 * CACHE_TIME and lives as long as the process.
 */
public class CacheManager {
    private static final long CACHE_TIME = 10 * 60 * 1000L;
    private static final Map<String, Long> refreshTimes = new HashMap<>();

    public static synchronized boolean isCacheEnabled(String key) {
        Long time = refreshTimes.get(key);
        // Example: a check 9 minutes after the mark is true (540,000 < 600,000), while one after
        // 11 minutes is false. An unknown key is false.
        return time != null && System.currentTimeMillis() - time < CACHE_TIME;
    }

    public static synchronized void markCached(String key) {
        refreshTimes.put(key, System.currentTimeMillis());
    }

    public static synchronized void remove(String key) {
        refreshTimes.remove(key);
    }
}
