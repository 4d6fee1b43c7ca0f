// Stand-in for the host's HTTP cache policy (com.yy.mobile.http.CacheController): whether a
// request's response may come from and go to the HTTP cache.
package com.yy.mobile.http;

public class CacheController {
    public boolean useCache() {
        return true;
    }
}
