// Stand-in for the host's HTTP cache policy (com.yy.mobile.http.NoCacheController): never cache.
package com.yy.mobile.http;

public class NoCacheController extends CacheController {
    @Override
    public boolean useCache() {
        return false;
    }
}
