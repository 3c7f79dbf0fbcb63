/*
 * Marks a list for reload by removing its CacheManager key, so isCacheEnabled gives false for it
 * until the next markCached.
 */
package com.syrera.app.cache;

/**
 * A red dot marks a list (by its CacheManager key) that has news from a push message: its cached
 * copy is dropped so the next visit reloads it.
 */
public class RedDotCache {

    public static void addRedDot(String key) {
        CacheManager.remove(key);
    }
}
