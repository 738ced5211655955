/*
 * Holds one cache key string and one value string for an event, with plain getters and setters and
 * no other logic.
 */
package com.valvivik.hjcfk.util.statistics;

public class HJEventBean {
    private String cacheEventKey;
    private String cacheEventValue;

    public String getCacheEventKey() {
        return cacheEventKey;
    }

    public void setCacheEventKey(String cacheEventKey) {
        this.cacheEventKey = cacheEventKey;
    }

    public String getCacheEventValue() {
        return cacheEventValue;
    }

    public void setCacheEventValue(String cacheEventValue) {
        this.cacheEventValue = cacheEventValue;
    }
}
