/*
 * Loads the plugin configuration from the server, keeps it in a file and in TemplateStore, and
 * resolves which template plugin a channel uses. This is a singleton; creating it binds
 * foreground/background events through TemplateEventProxy, initialises the store's template map
 * and takes the stored pref text as a fallback. requestConfig fetches when there is no successful
 * response yet, the store map is empty or the refresh interval has passed. A success code saves
 * the data object to a file and parses it into the store, while errors parse the saved file or
 * fallback text instead. getPlugin tries the indulge state, the festival hit, a debug override,
 * the sid&ssid entry and a name lookup, in that order, then calls requestConfig.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import app.live.festival.FestivalConfigApi;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import ServiceLocator2.AudioMicApi;
import ServiceLocator2.ServiceLocator;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.baseapi.model.store.ChannelStateStore;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpDownloader;
import com.yy.mobile.http.NoCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.AppCodeUtil;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.ImageCacheUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.util.DeviceUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * plugin manager
 */
public class PluginConfigManager extends EmptyEventCompat {

    private static final String TAG = "PluginConfigManager";
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";
    private static final int CODE_SUCCESS = 0;
    private static final String KEY_PLUGIN_CONFIG = "plugin_config";
    private static PluginConfigManager instance;
    /**
     * Set only when the server answers with the success code; while false, every requestConfig
     * fetches again.
     */
    private boolean isRequestSuccess = false;
    /**
     * Refresh interval in minutes, 60 by default, replaced by the response's expireTime when
     * present.
     */
    private long expireTimeMinutes = 60;
    /**
     * Minute stamp, taken from elapsedRealtime, of the last non-empty response, used by
     * isRefreshDue.
     */
    private long lastRequestMinutes = 0;
    /**
     * Cleared on the move to background; onBackToForeground requests only when it is false.
     */
    private boolean isForeground = true;
    private PluginConfigInfo.PluginChannelRangeConfigInfo channelRangeConfig;
    private static final long DEFAULT_CHANNEL_RANGE = 3_000_000_000L;

    /**
     * Events are bound first so background/foreground changes reach this instance. A non-empty
     * pref value is kept in cachedConfigText and the pref is then overwritten with an empty
     * string, so from then on the value exists only in memory as the last fallback of
     * readCachedConfigText.
     */
    private PluginConfigManager() {
        onEventBind();
        TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);

        store.initialTemplateMap();

        cachedConfigText = PrefHelper.getDefault().getString(KEY_PLUGIN_CONFIG, null);
        if (!NumberUtil.isEmpty(cachedConfigText)) {
            PrefHelper.getDefault().putString(KEY_PLUGIN_CONFIG, "");
        }
    }

    /**
     * Lazily creates the single instance, checking again under the class lock.
     */
    public static PluginConfigManager getInstance() {
        if (instance == null) {
            synchronized (PluginConfigManager.class) {
                if (instance == null) {
                    instance = new PluginConfigManager();
                }
            }
        }
        return instance;
    }

    private long currentMinutes() {
        // Whole minutes since boot, which wall-clock changes do not affect; for example, 7,260,000
        // ms gives 121.
        return SystemClock.elapsedRealtime() / 60000;
    }

    private boolean isRefreshDue() {
        // Strictly greater: with a last request at minute 100 and an interval of 60, a refresh is
        // due from minute 161, not 160.
        return currentMinutes() - lastRequestMinutes > expireTimeMinutes;
    }

    // unit:sid/ssid/plugin
    private PluginConfigInfo.BasePluginConfigInfo getChannelTmpPlugin(long sid, long ssid) {
        // Debug builds only: the setting is split on underscores as sid_ssid_plugin, so
        // "123_456_party" yields plugin "party" for sid 123 and ssid 456. Fewer than three parts
        // or a different channel returns null, and any parts after the third are ignored.
        if (AppContextHolder.get().isDebuggable()) {
            String channelTemp = PrefHelper.getDefault().getString("Env_Setting_ChannelTmp");
            if (TextUtils.isEmpty(channelTemp)) {
                return null;
            }
            String[] tempInfos = channelTemp.split("_");
            if (StringUtils2.length(tempInfos) >= 3) {
                if (TextUtils.equals(sid + "", tempInfos[0]) && TextUtils.equals(ssid + "",
                        tempInfos[1])) {
                    PluginConfigInfo.BasePluginConfigInfo pluginConfigInfo =
                            new PluginConfigInfo.BasePluginConfigInfo();
                    pluginConfigInfo.plugin = tempInfos[2];
                    return pluginConfigInfo;
                }
            }
        }
        return null;
    }

    private PluginConfigInfo.BasePluginConfigInfo getIndulgePlugin() {
        ChannelStateStore currentState =
                (ChannelStateStore) ChannelStoreRegistry.INSTANCE.getState();
        // A missing channel state counts as not indulge.
        if (currentState != null && currentState.isIndulge()) {
            PluginConfigInfo.BasePluginConfigInfo indulgePlugin =
                    new PluginConfigInfo.BasePluginConfigInfo();
            indulgePlugin.plugin = "indulge";
            return indulgePlugin;
        }
        return null;
    }

    private PluginConfigInfo.BasePluginConfigInfo getLanbeTixPlugin(long sid, long ssid) {
        FestivalConfigApi festivalConfig =
                (FestivalConfigApi) ServiceLocator.get(FestivalConfigApi.class);
        // When the festival config hits this channel, the client forces the "party" plugin.
        if (festivalConfig.isHitLanbeTix(sid, ssid)) {
            Logger.debug(TAG, "sid = %d, client change template to %s", ssid, "party");
            PluginConfigInfo.BasePluginConfigInfo lanbeTixPluginConfigInfo =
                    new PluginConfigInfo.BasePluginConfigInfo();
            lanbeTixPluginConfigInfo.plugin = "party";
            return lanbeTixPluginConfigInfo;
        }
        return null;
    }

    private PluginConfigInfo.BasePluginConfigInfo getCachedPluginConfig(long sid, long ssid) {
        // Same "sid&ssid" key format that parsePluginConfig writes.
        String key = sid + "&" + ssid;
        TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);
        return store.getPluginConfig(key);
    }

    private PluginConfigInfo.BasePluginConfigInfo getPluginConfigByName(String msgTemplateid) {
        TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);
        return store.getPluginConfig(msgTemplateid);
    }

    /**
     * Uses 3,000,000,000 when no range config is held or its begin is 0.
     */
    public long getChannelRangeBegin() {
        return channelRangeConfig != null && channelRangeConfig.begin != 0 ? channelRangeConfig.begin : DEFAULT_CHANNEL_RANGE;
    }

    private String cachedConfigText;

    /**
     * The file written by saveCachedConfig comes first. A read error is logged and falls back to
     * the in-memory pref text, then to an empty string. Gson parses an empty string as JsonNull,
     * so the callers' getAsJsonObject throws, and their catch logs it.
     */
    private String readCachedConfigText() {
        String text;
        try {
            byte[] bytes = ImageCacheUtils.readBytes(
                    new File(AppContextHolder.get().getContext().getFilesDir().getPath(), "Mypluginconfig.txt"));
            // Decodes with the platform default charset, the same one getBytes uses in
            // saveCachedConfig.
            text = bytes == null ? null : new String(bytes);
            if(text != null){
                return text;
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        text = cachedConfigText;
        return text == null ? "" : text;
    }

    @SuppressLint("CheckResult")
    private void fetchConfigFromServer() {
        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(final String response) {
                // Returns before the stamp is taken, so an empty body leaves the refresh timing
                // unchanged.
                if (StringUtils2.isEmpty(response)) {
                    Logger.info(TAG, "[pluginsconfig].[onResponse].[response is empty]");
                    return;
                }
                // Stamped before the code is checked, so a failure code also counts as a request
                // for the refresh interval, although isRequestSuccess stays false.
                lastRequestMinutes = currentMinutes();

                Logger.info(TAG, "[pluginsconfig].[initConfig].response length: " + response.length());
                Logger.verbose(TAG, "[pluginsconfig].[initConfig].response %s", response);
                // JSON parsing, the file write and the store updates run on the task executor
                // rather than in the response callback.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject root = parser.parse(response.trim()).getAsJsonObject();
                            int code = root.getAsJsonPrimitive(KEY_CODE).getAsInt();
                            JsonObject data;
                            if (code == CODE_SUCCESS) {
                                // Set before the data check, so a success without data counts as
                                // successful but leaves the store unchanged.
                                isRequestSuccess = true;
                                if (root.has(KEY_DATA)) {
                                    data = root.getAsJsonObject
                                            (KEY_DATA);
                                } else {
                                    return;
                                }
                                // Only the data object is saved, so the file has the shape that
                                // parsePluginConfig reads on fallback.
                                saveCachedConfig(data.toString());
                            } else {
                                Logger.warn(TAG,
                                        "[pluginsconfig].[initConfig].[onResponse].[request plugin config error] code = "
                                                + code);
                                // A non-success code parses the last saved config instead of the
                                // response.
                                data = parser.parse(readCachedConfigText()).getAsJsonObject();
                            }
                            parsePluginConfig(data);
                        } catch (Throwable e) {
                            Logger.error(TAG, "[pluginsconfig].[initConfig].[onResponse].[CommonPref " +
                                    "config " +
                                    "error]", e);
                        }
                    }
                });

            }

        };

        // Network errors take the same cached fallback; isRequestSuccess and lastRequestMinutes
        // are left alone, so the next requestConfig fetches again.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger.info(TAG, "[pluginsconfig].[onErrorResponse].[Request plugin config error]");
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject data = parser.parse(readCachedConfigText()).getAsJsonObject();
                    parsePluginConfig(data);
                } catch (Throwable e) {
                    Logger.error(TAG, "[pluginsconfig].[initConfig].[onResponse].[CommonPref " +
                            "config " +
                            "error]", e);
                }
            }
        };
        RequestParams params = DeviceUtils.getRequestParams();
        params.setCacheController(new NoCacheController());
        params.add("appCode", AppCodeUtil.getAppCode());
        HttpDownloader.getInstance().request(AudioMicApi.PLUGIN_CONFIG, params, listener,
                errorListener, false);
    }

    /**
     * Each section is optional. A bad expireTime is caught on its own so the plugin lists still
     * apply, and any other error aborts the rest of the parse and is only logged.
     */
    private void parsePluginConfig(JsonObject data) {
        try {
            List<PluginConfigInfo.PluginMapConfigInfo> pluginMap = null;
            List<PluginConfigInfo.ChannelPluginConfigInfo> channelPluginConfigs = null;

            if (data.has("plugins")) {
                pluginMap = (List<PluginConfigInfo.PluginMapConfigInfo>) com.yy.mobile.util.json.JsonParser.parseList(data.getAsJsonArray("plugins"),
                        PluginConfigInfo.PluginMapConfigInfo.class);
            }
            if (data.has("channelPlugins")) {
                channelPluginConfigs = (List<PluginConfigInfo.ChannelPluginConfigInfo>) com.yy.mobile.util.json.JsonParser.parseList(
                        data.getAsJsonArray("channelPlugins"), PluginConfigInfo.ChannelPluginConfigInfo.class);
            }

            try {
                if (data.has("expireTime")) {
                    expireTimeMinutes = data.getAsJsonPrimitive("expireTime").getAsLong();
                }
            } catch (Throwable th) {
                Logger.error(TAG, "[pluginsconfig] expireTime throwable ", th);
            }

            TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);
            // An empty or absent plugins list keeps the current template map instead of clearing
            // it.
            if (!StringUtils2.isEmpty(pluginMap)) {
                store.resetDataSource(pluginMap);
            }
            if (!StringUtils2.isEmpty(channelPluginConfigs)) {
                for (PluginConfigInfo.ChannelPluginConfigInfo channelPluginConfig : channelPluginConfigs) {
                    // channel&ssid plugin
                    store.addOrReplace(channelPluginConfig.sid + "&" + channelPluginConfig.ssid,
                            channelPluginConfig);
                    // When sid equals ssid the entry is also stored under ssid 0; for example, sid
                    // 5 ssid 5 is stored under "5&5" and "5&0", so a lookup with ssid 0 finds it.
                    if (channelPluginConfig.sid == channelPluginConfig.ssid) {
                        // channel&0 plugin
                        store.addOrReplace(channelPluginConfig.sid + "&" + 0, channelPluginConfig);
                    }
                }
            }
            Logger.info(TAG, "[pluginsconfig].[parsePluginConfig].[pluginMap size] = " +
                    store.getTemplateMap().size());
        } catch (Throwable throwable) {
            Logger.error(TAG, "[pluginsconfig].[parsePluginConfig].error ", throwable);
        }
    }

    /**
     * The first source that gives a non-null result wins. The channel-specific sources come before
     * the pcPlugin name lookup, which is only the last resort.
     */
    public PluginConfigInfo.BasePluginConfigInfo getPlugin(String pcPlugin, long sid, long ssid) {

        Logger.info(TAG, "[pluginsconfig].[getPlugin] " + "pcPlugin = " + pcPlugin + ",sid = " + sid + ",ssid = " + ssid);

        PluginConfigInfo.BasePluginConfigInfo pluginConfigInfo = null;

        pluginConfigInfo = getIndulgePlugin();

        if (pluginConfigInfo == null) {
            pluginConfigInfo = getLanbeTixPlugin(sid, ssid);
        }

        if (pluginConfigInfo == null && AppContextHolder.get().isDebuggable()) {
            pluginConfigInfo = getChannelTmpPlugin(sid, ssid);
        }

        if (pluginConfigInfo == null) {
            pluginConfigInfo = getCachedPluginConfig(sid, ssid);
        }

        if (pluginConfigInfo == null) {
            pluginConfigInfo = getPluginConfigByName(pcPlugin);
        }

        TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);
        Logger.debug(TAG,
                "[pluginsconfig].[getPlugin] over info = %s,isRequestSuccess = %b, pluginMap.size = %d",
                pluginConfigInfo, isRequestSuccess, store.getTemplateMap().size());

        // Each lookup also calls requestConfig, which fetches only when needed. The value returned
        // reflects the store as it is now, not the result of that fetch.
        requestConfig();
        return pluginConfigInfo;
    }

    /**
     * return true, show general template
     */
    public boolean hasGeneralPlugin(long sid, long ssid) {

        // Resolves in the same order as getPlugin, but without the name lookup and without calling
        // requestConfig; true only when the plugin resolves to "general".
        PluginConfigInfo.BasePluginConfigInfo pluginConfigInfo = null;

        pluginConfigInfo = getIndulgePlugin();

        if (pluginConfigInfo == null) {
            pluginConfigInfo = getLanbeTixPlugin(sid, ssid);
        }

        if (pluginConfigInfo == null && AppContextHolder.get().isDebuggable()) {
            pluginConfigInfo = getChannelTmpPlugin(sid, ssid);
        }

        if (pluginConfigInfo == null) {
            pluginConfigInfo = getCachedPluginConfig(sid, ssid);
        }

        return pluginConfigInfo != null && StringUtils2.equals(pluginConfigInfo.plugin,
                "general");
    }


    private void saveCachedConfig(String content) {
        try {
            content = content == null ? "" : content;
            // Writes to the same file that readCachedConfigText reads first; a failure is only
            // logged.
            ImageCacheUtils.writeBytes(AppContextHolder.get().getContext().getFilesDir().getPath(),
                    "Mypluginconfig.txt", content.getBytes());
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }

    @BusEvent
    public void onBackToForeground(BackToForegroundEvent event) {
        // Refetches only after a move to background. requestConfig still checks on its own whether
        // a fetch is needed.
        if (!isForeground) {
            requestConfig();
        }
    }

    @BusEvent
    public void onForeToBackground(ForeToBackgroundEvent event) {
        isForeground = false;
    }

    public void requestConfig() {
        Logger.info(TAG, "[requestConfig] requestConfig");

        TemplateStore store = (TemplateStore) ServiceLocator.get(TemplateStore.class);
        Map pluginMap = store.getTemplateMap();

        // Any one of the three conditions triggers a fetch. The map must be non-null, since its
        // size is logged and read before fetching.
        if (!isRequestSuccess || StringUtils2.isEmpty(pluginMap) || isRefreshDue()) {
            Logger.info(TAG, "[requestConfig] isRequestSuccess =  " + isRequestSuccess + ",pluginMap size = " + pluginMap.size());
            fetchConfigFromServer();
        }
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and reused when events are bound again.
        if (eventBinder == null) {
            eventBinder = new TemplateEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
