/*
 * Stores a channel's launch parameters in one Bundle and reads them back as typed values. Getters
 * read fixed keys and return a default (0, "default", "" or null) when a key is missing or holds
 * an unexpected type. Update methods write single keys, updateInfo merges a Bundle in, and
 * replaceInfo swaps the whole content. The constructor stores the caller's Bundle itself rather
 * than a copy, so every update also changes that Bundle.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;

import java.util.Map;

import com.yy.mobile.util.StringUtils2;

public class ChannelBaseParam implements TemplateParam {

    private static final String TAG = "ChannelBaseParam";

    /**
     * Backing store shared by every getter and update; because it is final, replaceInfo must clear
     * and refill it instead of assigning a new Bundle.
     */
    protected final Bundle info;

    public ChannelBaseParam(@NonNull Bundle initInfo) {
        // Rejects null at runtime, since the @NonNull annotation alone does not stop a null
        // caller.
        if (initInfo == null) {
            throw new IllegalArgumentException();
        }

        this.info = initInfo;
        Logger.info(TAG, "ChannelBaseParam bundle = %s", initInfo);
    }

    public String getMobileExtendInfo() {
        try {
            // The lookup is untyped, so a Map stored here comes back as its toString text; any
            // exception is logged and becomes "".
            Object extendInfo = info.get("channel_mobile_extend_info");
            if (extendInfo != null) {
                return extendInfo.toString();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    public String getStreamInfo() {
        String jsonStr = info.getString("channel_stream_info", "");
        // When the top-level key is missing or empty, falls back to the channel_stream_info entry
        // of the Map under channel_mobile_extend_info. A missing value, a value that is not a Map,
        // or an entry that is not a String throws and yields "", but a Map without that key yields
        // null.
        if (StringUtils2.isEmpty(jsonStr)) {
            try {
                jsonStr = (String) ((Map<?, ?>) info.getSerializable("channel_mobile_extend_info"))
                        .get("channel_stream_info");
            } catch (Exception e) {
                Logger.error(TAG, "getStreamJsonStr failed", e);
                return "";
            }
        }

        return jsonStr;
    }

    @Override
    public long getAnchorUid() {
        // Reads the uid whether it was stored as a String, which is parsed, or as a Long, which is
        // what updateUid writes; any other type, Integer included, or a missing key gives 0.
        Object o = info.get("channel_anchor_uid");
        if (o instanceof String) {
            return NumberUtil.parseLong((String) o);
        } else if (o instanceof Long) {
            return (long) o;
        }
        return 0L;
    }

    @NonNull
    @Override
    public String getFunction() {
        return info.getString("functionName", "default");
    }

    @Override
    public int getLiveType() {
        return info.getInt("channel_type", 0);
    }

    @Nullable
    @Override
    public String getScreenshot() {
        return info.getString("channel_screenshot_url");
    }

    @Override
    public long getSid() {
        Object o = info.get("channel_sid");
        if (o instanceof String) {
            return NumberUtil.parseLong((String) o);
        } else if (o instanceof Long) {
            return (long) o;
        }
        return 0L;
    }

    @Override
    public long getSsid() {
        Object o = info.get("channel_ssid");
        if (o instanceof String) {
            return NumberUtil.parseLong((String) o);
        } else if (o instanceof Long) {
            return (long) o;
        }
        return 0L;
    }

    @Nullable
    @Override
    public String getTemplateId() {
        return info.getString("channel_templateId");
    }

    @Override
    public void replaceInfo(Bundle newInfo) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "replaceInfo newInfo = %s", newInfo);
        }
        // Clearing first drops keys that newInfo lacks, whereas updateInfo only overwrites the
        // keys it contains.
        info.clear();
        info.putAll(newInfo);
    }

    @Override
    public Bundle saveInfoToBundle(Bundle bundle) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "saveInfoToBundle bundle = %s", info);
        }
        // Copies every entry into the given Bundle, overwriting keys with the same name, and
        // returns that same Bundle.
        bundle.putAll(info);
        return bundle;
    }

    @Override
    public void updateFunction(String function) {
        info.putString("functionName", function);
    }

    @Override
    public void updateInfo(Bundle newInfo) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "updateInfo newInfo = %s", newInfo);
        }
        info.putAll(newInfo);
    }

    @Override
    public void updateLiveType(int liveType) {
        info.putInt("channel_type", liveType);
    }

    @Override
    public void updateSidAndSSid(long sid, long ssid) {
        Logger.info(TAG, "updateSidAndSSid sid = %s, ssid = %s", sid, ssid);
        info.putLong("channel_sid", sid);
        info.putLong("channel_ssid", ssid);
    }

    @Override
    public void updateTemplateId(String templateId) {
        Logger.info(TAG, "updateTemplateId templateId = %s", templateId);
        info.putString("channel_templateId", templateId);
    }

    @Override
    public void updateUid(long anchorUid) {
        info.putLong("channel_anchor_uid", anchorUid);
    }
}
