/*
 * Holds room-level switches and values that the config center delivers under the
 * LiveChatFiltrationConfig name with bssCode mobyy-room. Some public fields are bound straight
 * from a property through BssValue. Others are set by annotated parse methods that turn an int
 * into a boolean, keep a string, or build a map from JSON. Most int switches count as on only when
 * the value is exactly 1, so 0 or any other number turns them off. isH265Support and
 * is265HardDecodeSupport have no binding here, so this class leaves them at their initial values.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import android.annotation.SuppressLint;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天区域黑名单数据
 */
@BssConfig(name = "LiveChatFiltrationConfig", bssCode = "mobyy-room")
public class LiveChatFiltrationData {
    /**
     * Log tag used when the werewolf channel list fails to parse; its text matches the BssConfig
     * name.
     */
    private static final String TAG = "LiveChatFiltrationConfig";
    /**
     * 客户端是否支持h265
     */
    public boolean isH265Support = false;
    /**
     * 是否支持265硬解
     */
    public int is265HardDecodeSupport = 0;

    /**
     * 是否需要过滤黑名单
     */
    public boolean isNeedClientFilter = true;
    /**
     * ArLive 黑名单开关
     */
    public boolean isArLiveBlackList = false;

    /**
     * VR 直播黑名单开关
     */
    public boolean isVrLiveBlackList = false;
    //VR 回看黑名单开关
    public boolean isVrReplayBlackList = false;
    //VR 回看画面纠正黑名单开关
    public boolean isVrReplayVideoDistortionBlackList = false;
    //one-piece直播间排麦库存是否生效
    public boolean isOnePieceStockSwitch = false;

    //one-piece直播间排麦提示自定义配置
    public String onepieceConfig = "";
    /**
     * 网页位置
     */
    @BssValue(property = "webPosition")
    public String webPosition;
    /**
     * 弹幕状态
     */
    @BssValue(property = "bulletScreenState")
    public int bulletScreenState = 0;

    /**
     * 0 旧SDK、1 新SDK
     */
    @BssValue(property = "useNewYYVideoLib")
    public int useNewYYVideoLib = 0;
    /**
     * 游戏频道最小缓冲
     */
    @BssValue(property = "TransSDKGameBuffer")
    public int gameMinBuffer = 4000;
    /**
     * 狼人杀频道
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, Long> werewolfChannelMap = Collections.emptyMap();

    /**
     * Starts as an immutable empty list, so calling add on it before a config value is bound
     * throws UnsupportedOperationException.
     */
    @BssValue(property = "owChannelWhiteList")
    public List<String> whiteList = Collections.emptyList();

    /**
     * Service保活开关
     */
    public boolean isServiceSwitchOpen = false;

    /**
     * 前台服务  单例模式
     */
    public boolean isServiceSingleMode = false;

    /**
     * 是否执行删除前台服务指令
     */
    public boolean stopKeelAlive = false;

    /**
     * 是否启用停止绑定Service模式  默认关闭
     */
    public boolean isStopBindServiceMode = false;


    /**
     * Service保活单例模式
     *
     * @param value 0 多例  1 单例
     */
    @BssValue(key = "enableSingleMode", property = "foregroundService")
    public void parseForegroundServiceSingleMode(int value) {
        // Only exactly 1 selects single mode; for example, 2 leaves this false, the same as 0.
        isServiceSingleMode = value == 1;
    }

    /**
     * Service保活-删除前台服务标记
     *
     * @param value 0 不发指令    1 发指令
     */
    @BssValue(key = "stopKeepAlive", property = "foregroundService")
    public void parseForegroundServiceStopKeepAlive(int value) {
        // A later update of 0 clears the flag again, because each call overwrites it and does not
        // only set it.
        stopKeelAlive = value == 1;
    }

    /**
     * Service保活开关
     *
     * @param value 0 关闭  1 开启
     */
    @BssValue(key = "serviceSwitch", property = "foregroundService")
    public void parseForegroundServiceSwitch(int value) {
        // Same rule as the other foregroundService keys: 1 means open, and any other value means
        // closed.
        isServiceSwitchOpen = value == 1;
    }

    /**
     * 需要客户端过滤
     */
    @BssValue(property = "clientChatFilterSwitch")
    public void parseIsNeed(String value) {
        // The empty check runs before equals. Any text other than exactly "0" keeps filtering on,
        // so "1", "00" or " 0" all give true.
        isNeedClientFilter =  // 默认true 需要客户端过滤
                NumberUtil.isEmpty(value) || !value.equals("0");
    }

    /**
     * ArLive 黑名单开关
     *
     * @param value 1 开启
     */
    @BssValue(key = "switch", property = "arLiveBlackList")
    public void parseARBlackList(int value) {
        // The ternary is the same as value == 1.
        isArLiveBlackList = (value == 1 ? true : false);
    }

    /**
     * VR 直播黑名单开关
     *
     * @param value 1 开启
     */
    @BssValue(key = "switch", property = "vrLiveBlackList")
    public void parseVRBlackList(int value) {
        isVrLiveBlackList = value == 1;
    }

    /**
     * VR 回看黑名单开关
     *
     * @param value 1 开启
     */
    @BssValue(key = "switch", property = "vrReplayBlackList")
    public void parseVRReplayBlackList(int value) {
        isVrReplayBlackList = (value == 1);
    }

    /**
     * VR 回看画面纠正黑名单开关
     *
     * @param value 1 开启
     */
    @BssValue(key = "switch", property = "vrReplayVideoDistortionBlackList")
    public void parseVrReplayVideoDistortionBlackList(int value) {
        isVrReplayVideoDistortionBlackList = (value == 1);
    }

    /**
     * one-piece直播间排麦提示自定义配置
     *
     * @param value onepiece配置
     */
    @BssValue(property = "onepiece")
    public void parseOnePieceMaxMicListSize(String value) {
        // Keeps the raw onepiece text unparsed, and the next config delivery replaces it.
        onepieceConfig = value;
    }


    /**
     * one-piece直播间排麦库存是否生效
     *
     * @param value 1 生效
     */
    @BssValue(key = "stockSwitch", property = "onepiece")
    public void parseOnePieceStockSwitch(int value) {
        // Binds to the same onepiece property as the raw text above, but reads only its
        // stockSwitch key.
        isOnePieceStockSwitch = (value == 1 ? true : false);
    }


    /**
     * Reads a JSON array of objects with sid and ssid fields into a sid-to-ssid map.
     */
    @SuppressLint("UseSparseArrays")
    @BssValue(property = "lrsChannelList")
    public void parseWerewolfChannelMap(String value) {
        // A new map replaces the old one before parsing. Entries from an earlier config never
        // carry over, and a failed parse leaves an empty or partly filled map.
        werewolfChannelMap = new HashMap<Long, Long>();
        try {
            // Malformed text throws here and is caught below. The map then stays empty, apart from
            // any entries already added.
            JSONArray entry = new JSONArray(value);
            int size = entry.length();
            for (int i = 0; i < size; ++i) {
                // Elements that are not objects, such as numbers or nulls, come back as null here
                // and are skipped.
                JSONObject object = entry.optJSONObject(i);
                if (null != object) {
                    // optLong gives 0 for a missing or non-numeric field, so an entry with no sid
                    // is stored under key 0. A repeated sid keeps the last ssid:
                    // [{"sid":10,"ssid":20},{"sid":10,"ssid":30}] yields {10=30}.
                    werewolfChannelMap.put(object.optLong("sid"),
                            object.optLong("ssid"));
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable stops a bad value from reaching the caller, and this log line is
            // the only trace of it.
            Logger.error(TAG, "[parse] throwable " + throwable);
        }
    }

    /**
     * 是否停止绑定前台服务
     *
     * @param value 0:关闭  1:开启
     */
    @BssValue(key = "isStopBindServiceMode", property = "foregroundService")
    public void parseStopBindServiceMode(int value) {
        // Only 1 turns on stop-binding mode; the field is documented as off by default.
        isStopBindServiceMode = value == 1;
    }

    /**
     * Joins the field values into one line for logs; isServiceSingleMode is labelled
     * enableSingleMode, after the key it is parsed from.
     */
    @Override
    public String toString() {
        return "LiveChatFiltrationData{" +
                "isH265Support=" + isH265Support +
                ", is265HardDecodeSupport=" + is265HardDecodeSupport +
                ", isNeedClientFilter=" + isNeedClientFilter +
                ", isArLiveBlackList=" + isArLiveBlackList +
                ", isVrLiveBlackList=" + isVrLiveBlackList +
                ", isVrReplayBlackList=" + isVrReplayBlackList +
                ", isVrReplayVideoDistortionBlackList=" + isVrReplayVideoDistortionBlackList +
                ", isOnePieceStockSwitch=" + isOnePieceStockSwitch +
                ", webPosition='" + webPosition + '\'' +
                ", bulletScreenState=" + bulletScreenState +
                ", useNewYYVideoLib=" + useNewYYVideoLib +
                ", gameMinBuffer=" + gameMinBuffer +
                ", werewolfChannelMap=" + werewolfChannelMap +
                ", whiteList=" + whiteList +
                ", isServiceSwitchOpen=" + isServiceSwitchOpen +
                ", enableSingleMode=" + isServiceSingleMode +
                ", stopKeelAlive=" + stopKeelAlive +
                ", isStopBindServiceMode=" + isStopBindServiceMode +
                '}';
    }
}
