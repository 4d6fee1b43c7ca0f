/*
 * Holds one cached gift record: a channel number and four text fields. It converts the record to
 * and from a flat JSON object whose key names are the public constants below. Neither direction
 * throws: serializing yields an empty string on failure, and parsing starts from the reset
 * defaults and keeps each default for any key that is missing or unreadable.
 */
package tv.athena.gift.core.giftservice;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;

/**
 * 本地缓存的礼物信息：使用道具频道、url前缀、md5Hash、压缩数据、展开数据，可与JSON字符串互相转换。
 */

public class GiftCacheInfo {
    private static final String LOG_TAG = "GiftCacheInfo";

    /**
     * toJson and fromJson share these keys, and they name the fields in text already saved to
     * disk. Renaming one makes older saved records read back with that field at its default.
     */
    public static final String USED_CHANNEL_KEY = "usedChannel";
    public static final String URL_PRE_FIX_KEY = "urlPreFix";
    public static final String MD5_HASH_KEY = "md5Hash";
    public static final String COMPRESS_DATA_KEY = "compressData";
    public static final String EXPAND_DATA_KEY = "expandData";

    public int usedChannel;
    public String urlPreFix;
    public String md5Hash;
    public String compressData;
    public String expandData;

    /**
     * Starts from channel 0 and empty strings, which fromJson relies on for anything the JSON does
     * not supply.
     */
    public GiftCacheInfo() {
        reset();
    }

    public GiftCacheInfo(int usedChannel, String urlPreFix, String md5Hash, String compressData, String expandData) {
        this.usedChannel = usedChannel;
        this.urlPreFix = urlPreFix;
        this.md5Hash = md5Hash;
        this.compressData = compressData;
        this.expandData = expandData;
    }

    public void reset() {
        usedChannel = 0;
        urlPreFix = "";
        md5Hash = "";
        compressData = "";
        expandData = "";
    }

    public String toJson() {
        // Stays empty if put throws, so a caller writing this out gets an empty string rather than
        // partial JSON.
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put(USED_CHANNEL_KEY, usedChannel);
            object.put(URL_PRE_FIX_KEY, urlPreFix);
            object.put(MD5_HASH_KEY, md5Hash);
            object.put(COMPRESS_DATA_KEY, compressData);
            object.put(EXPAND_DATA_KEY, expandData);

            result = object.toString();
        } catch (JSONException e) {
            GiftLogger.error(LOG_TAG, "toJsonStr error.", e);
        }
        GiftLogger.debugFormat(LOG_TAG, "toJsonStr result = %s", result);
        return result;
    }

    public static GiftCacheInfo fromJson(String json) {
        // The record is created before parsing. Malformed text, which org.json rejects with
        // JSONException, therefore still returns a record holding all defaults rather than null.
        GiftCacheInfo cacheInfo = new GiftCacheInfo();
        try {
            JSONObject object = new JSONObject(json);
            cacheInfo.usedChannel = object.optInt(USED_CHANNEL_KEY, 0);
            cacheInfo.urlPreFix = object.optString(URL_PRE_FIX_KEY, "");
            cacheInfo.md5Hash = object.optString(MD5_HASH_KEY, "");
            cacheInfo.compressData = object.optString(COMPRESS_DATA_KEY, "");
            cacheInfo.expandData = object.optString(EXPAND_DATA_KEY, "");
        } catch (JSONException e) {
            GiftLogger.error(LOG_TAG, "parseFromJson error.", e);
        }
        GiftLogger.debugFormat(LOG_TAG, "parseFromJson result: = %s", cacheInfo.toString());
        return cacheInfo;
    }

    @Override
    public String toString() {
        return "GiftCacheInfo{" +
                "usedChannel=" + usedChannel +
                ", urlPreFix='" + urlPreFix + '\'' +
                ", md5Hash='" + md5Hash + '\'' +
                ", compressData='" + compressData + '\'' +
                ", expand='" + expandData + '\'' +
                '}';
    }
}
