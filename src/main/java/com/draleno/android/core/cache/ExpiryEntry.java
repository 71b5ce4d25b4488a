/*
 * Decides expiry from a creation time and a ttl. For example, created at 1000 with ttl 500 is
 * expired from exactly 1500 on, because the check uses >=.
 */
package com.draleno.android.core.cache;

/**
 * 缓存数据的有效期: 从createdAt起ttl毫秒内有效, ttl不大于0时永不过期
 */
public class ExpiryEntry {

    private final long createdAt;
    private final long ttl;

    public ExpiryEntry(long createdAt, long ttl) {
        this.createdAt = createdAt;
        this.ttl = ttl;
    }

    public boolean isExpired() {
        return ttl > 0 && System.currentTimeMillis() - createdAt >= ttl;
    }
}
