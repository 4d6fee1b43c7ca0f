/*
 * Chooses the base URL for requests and returns it with a trailing slash. In test mode it cycles
 * through testUrls by testIndex. Otherwise it picks urls at index, treating DEFAULT_URL as one
 * extra slot just past the list when useDefault is set.
 */
package com.platform.riskcontrol.sdk.core.anti;

import app.risk.api.RiskLog;

import java.util.LinkedList;
import java.util.List;

public class UrlManager {

    // 多地址处理类
    private static volatile boolean useDefault = true;
    private static volatile int index = 0;
    private static volatile int testIndex;
    private static volatile List<String> urls;
    private static volatile List<String> cachedUrls;
    private static volatile boolean testMode = false;
    private static volatile List<String> testUrls = new LinkedList<>();

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    private static final String DEFAULT_URL = "https://riskapi.example";
    private static final String DEFAULT_HOST = "riskapi.example";
    private static final String BACKUP_URL = "http://203.0.113.10:8090";


    public static final String SEPARATOR = "/";

    public synchronized static String getUrl() {
        if (testMode) {
            String url = null;
            int count = testUrls.size();
            // A testIndex past the end wraps to 0, but an empty testUrls list still makes get(0)
            // throw IndexOutOfBoundsException.
            if (testIndex >= count) {
                testIndex = 0;
            }
            url = testUrls.get(testIndex);
            RiskLog.errorFormat("ContentValues", "isTest url: " + url);
            return url + SEPARATOR;
        } else {
            if (urls == null || urls.size() == 0) {
                if (useDefault) {
                    return DEFAULT_URL + SEPARATOR;

                } else {
                    // With no url list and useDefault off, callers get an empty string rather than
                    // a slash-terminated URL.
                    return "";
                }
            }
            String url = null;
            if (useDefault) {
                // Example: with two urls and index 2, the result is DEFAULT_URL plus "/". Without
                // useDefault, index must be below urls.size() or get throws.
                if (index == urls.size()) {
                    url = DEFAULT_URL;
                } else {
                    url = urls.get(index);
                }
            } else {
                url = urls.get(index);
            }
            RiskLog.errorFormat("ContentValues", "normal url: " + url + ", index: " + index);
            return url + SEPARATOR;
        }

    }


}
