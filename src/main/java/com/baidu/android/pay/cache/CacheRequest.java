/*
 * Mutable description of one wallet request. RequestSender reads its url, method and params, and
 * the method is get unless it is set otherwise.
 */
package com.baidu.android.pay.cache;

import java.util.List;

/**
 * Describes one request to the wallet: RequestSender sends it.
 */
public class CacheRequest {
    public final ResType type;
    public final String url;
    public ResMethod method = ResMethod.get;
    // BasicNameValuePair items
    public List params;
    public boolean retryable;
    public boolean cacheable;
    public int priority;
    public int encode;
    public long expireTime;

    public CacheRequest(ResType type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * Returns the request itself so the call can be chained.
     */
    public CacheRequest setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }
}
