// Stand-in for the host app's experiment assignment store (com.duowan.mobile.main.kinds.KindStorage): the test
// each experiment layer is set to; a layer not set keeps its default test.
package com.duowan.mobile.main.kinds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KindStorage {
    private final Map<String, Integer> tests = new ConcurrentHashMap<>();

    public void setTest(String layerId, int test) {
        tests.put(layerId, test);
    }

    public int getTest(String layerId, int defaultTest) {
        Integer test = tests.get(layerId);
        return test == null ? defaultTest : test;
    }
}
