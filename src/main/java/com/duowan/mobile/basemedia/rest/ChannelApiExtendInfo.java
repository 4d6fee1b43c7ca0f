/*
 * Process-wide holder for two string maps of extra channel info, reached through the lazily
 * created singleton from getInstance. The setters replace a map only when given a non-null one,
 * and they store the caller's map itself. The getters return the stored map, and the clear methods
 * empty it in place. A clear therefore also empties a map that a caller passed in or obtained
 * earlier.
 */
package com.duowan.mobile.basemedia.rest;

import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ChannelApiExtendInfo {

    private static final String TAG = "GoChannelApiExtendInfo";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * second null test inside the lock stops two threads from each creating one.
     */
    private static volatile ChannelApiExtendInfo instance;
    private Map<String, String> skipExtendInfo = new HashMap<>();

    public Map<String, String> getSkipExtendInfo() {
       return skipExtendInfo;
    }

    private Map<String, String> secondARouterExInfo = new HashMap<>();

    public Map<String, String> getSecondARouterExInfo() {
       return secondARouterExInfo;
    }

    public static ChannelApiExtendInfo getInstance() {
        if (instance == null) {
            synchronized (ChannelApiExtendInfo.class) {
                if (instance == null) {
                    instance = new ChannelApiExtendInfo();
                }
            }
        }
        return instance;
    }

    public void clearSecondARouterExInfo() {
        Logger.info(TAG,"clearSecondARouterExInfo");
        if (secondARouterExInfo != null) {
            secondARouterExInfo.clear();
        }
    }

    public void clearSkipExtendInfo() {
        Logger.info(TAG,"clearSkipExtendInf");
        if (skipExtendInfo != null) {
            skipExtendInfo.clear();
        }
    }

    public void setSecondARouterExInfo(Map<String, String> secondARouterExEx) {
       Logger.info(TAG,"setSecondARouterEx = " + secondARouterExEx);
       if(secondARouterExEx != null) {
           secondARouterExInfo = secondARouterExEx;
       }
    }

    public void setSkipExtendInfo(Map<String, String> skipExtend) {
        Logger.info(TAG,"setSkipExtendInfo = " + skipExtend);
        if (skipExtend != null) {
            skipExtendInfo  = skipExtend;
        }
    }
}
