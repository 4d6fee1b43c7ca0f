/*
 * Enum singleton that posts events to the shared EventBus, remembers the latest event of each
 * class for later lookup, and holds events back until the Ent live plugin is ready. postEvent
 * stores the event under its runtime class in mEventMap, posts it at once, then also keeps it in
 * mDelayPostEventMap while the plugin is not ready. onEntLivePluginReady sets the ready flag,
 * unregisters the LivePluginReceiver listeners and re-posts every held event. Both maps keep only
 * the newest instance per class, so a later event of the same class replaces an earlier one.
 */
package com.duowan.mobile.basemedia.api;

import gather.protocol.LivePluginReceiver;

import androidx.annotation.Nullable;

import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BaseMediaRxBusApi {
    INSTANCE;

    private static final int EVENT_INIT_CAPACITY = 8;
    private static final String TAG = "BaseMediaRxBusApi";

    /**
     * Ent直播插件是否已就绪
     */
    private volatile boolean mIsEntLivePluginReady = false;

    /** 事件缓存，以事件类为key */
    private Map<Class, Object> mEventMap = new ConcurrentHashMap<>(EVENT_INIT_CAPACITY);
    /** 延迟发送的缓存事件 */
    private Map<Class, Object> mDelayPostEventMap = new ConcurrentHashMap<>(EVENT_INIT_CAPACITY);

    /**
     * 延迟发送所有事件
     */
    private void postAllDelayEvent() {
        Logger.info(TAG, "postAllDelayEvent map " + mDelayPostEventMap);
        // Each held event is posted once per call; the map is not emptied here, only by
        // clearAllEvents.
        for (Object obj : mDelayPostEventMap.values()) {
            EventBus.getDefault().post(obj);
        }
    }

    private void printEventMap() {
        Logger.infoFormat(TAG, "printEventMap: %s", mEventMap);
    }

    /**
     * 清除所有缓存事件和延迟发送的缓存事件
     */
    public void clearAllEvents() {
        Logger.info(TAG, "clearAllEvents");
        mEventMap.clear();
        mDelayPostEventMap.clear();
    }

    public boolean containsEvent(Class eventClass) {
        if (eventClass == null) {
            Logger.warn(TAG, "containsEvent: null eventClass");
            return false;
        }
        return mEventMap.containsKey(eventClass);
    }

    @Nullable
    public <T> T getEvent(Class<T> eventClass) {
        if (eventClass == null) {
            Logger.warn(TAG, "getEvent: null eventClass");
            return null;
        }
        // The unchecked cast matches because every value is stored under its own getClass(); a
        // lookup by a superclass or interface finds nothing and returns null.
        return (T) mEventMap.get(eventClass);
    }

    public boolean isEntLivePluginReady() {
        return mIsEntLivePluginReady;
    }

    public void onEntLivePluginReady() {
        Logger.info(TAG, "onEntLivePluginReady");
        // The flag is set before the held events are posted, so saveDelayEvent calls from here on
        // stop caching.
        mIsEntLivePluginReady = true;
        LivePluginReceiver.getInstance().unregisterListeners();
        printEventMap();
        postAllDelayEvent();
    }

    /**
     * 发送事件；如果发送时插件未就绪，则缓存下来，插件就绪时延迟发送。
     */
    public void postEvent(Object event) {
        if (Logger.isDebugEnabled()) {
            Logger.debugFormat(TAG, "postEvent: mIsEntLivePluginReady:%b, event:%s", mIsEntLivePluginReady, event);
        }
        if (event != null) {
            // Keyed by the exact runtime class, so getEvent and containsEvent need that class, not
            // a supertype.
            mEventMap.put(event.getClass(), event);
        }
        EventBus.getDefault().post(event);
        // The event is still posted immediately above; this copy is only re-posted later when the
        // plugin becomes ready.
        saveDelayEvent(event);
    }

    /**
     * @param event  立即发送的事件
     * @param event2 插件就绪时发送的事件，未就绪则缓存下来延迟发送
     */
    public void postNeedLivePluginState(Object event, Object event2) {
        EventBus.getDefault().post(event);
        if (isEntLivePluginReady()) {
            EventBus.getDefault().post(event2);
        } else {
            // saveDelayEvent checks the flag again, so if the plugin became ready between the two
            // checks, event2 is neither cached nor posted here.
            saveDelayEvent(event2);
        }
    }

    /**
     * 插件未就绪时，将事件保存到延迟发送的缓存中（同一事件类只保留最新一个）
     */
    public void saveDelayEvent(Object obj) {
        if (!mIsEntLivePluginReady) {
            mDelayPostEventMap.put(obj.getClass(), obj);
        }
    }
}
