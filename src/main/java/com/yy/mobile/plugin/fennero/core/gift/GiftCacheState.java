/*
 * Process-wide gift cache: static lists of gift items and effects plus a mutable maxCount, shared
 * by every caller and reset together by clearCache.
 */
package com.yy.mobile.plugin.fennero.core.gift;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class GiftCacheState {
    public static final int NONE = -1;
    public static int maxCount = 99999;

    /* 缓存 */
    public static final List<GiftInfo.Item> giftInfoList = new ArrayList<>();
    public static final List<GiftInfo.Effect> effectList = new ArrayList<>();

    public static int getRows(){
        return 5;
    }

    public static int getColumns() {
        return 2;
    }

    /* 缓存容量 */
    public static final int CACHE_CAPACITY = getColumns() * getRows();

    /**
     * 清空所有静态缓存变量
     */
    public static void clearCache() {
        giftInfoList.clear();
        effectList.clear();
        maxCount = 99999;
    }
}
