/*
 * Keeps pending request callbacks keyed by an owner tag and hands each result back on the main
 * thread. A caller registers with addCallback; a later onCallbackSuccess or onCallbackFail removes
 * the entry and invokes it, so each registered callback fires at most once, and a result whose tag
 * has no entry is only logged.
 */
package tv.athena.gift.core.giftservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import log.GiftLogger;
import tv.athena.gift.core.giftapi.IGiftRequestCallback;
import tv.athena.gift.core.giftapi.bean.GiftFailReason;

/**
 * callback管理类
 */

public class CallbackManager{

    public static final String TAG = "CallbackMode";
    private static CallbackManager instance;

    /**
     * Lazily creates the single instance; the whole check runs under the class lock, so concurrent
     * first calls still get one object.
     */
    public static CallbackManager getInstance() {
        synchronized (CallbackManager.class) {
            if(instance == null) {
                instance = new CallbackManager();
            }
        }
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConcurrentHashMap<String, IGiftRequestCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Reads without removing, unlike the two delivery methods.
     */
    public IGiftRequestCallback getCallback(String ownerTag) {
        return callbacks.get(ownerTag);
    }

    public void onCallbackFail(final String ownerTag, int errorCode, String me, String extra) {
        final IGiftRequestCallback callback = callbacks.remove(ownerTag);
        if (callback != null) {
            final GiftFailReason failReason = new GiftFailReason(ownerTag, me, extra);
            // On the main thread the callback runs synchronously before this method returns;
            // otherwise it is queued to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onFail(errorCode, failReason);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(errorCode, failReason);
                    }
                });
            }
        } else {
            GiftLogger.errorFormat(TAG, "onCallbackFail--- callback can not find! seq=" + ownerTag);
        }
    }

    public <T> void onCallbackSuccess(String ownerTag, final T data) {
        final IGiftRequestCallback callback = callbacks.remove(ownerTag);
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onSuccess(data);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        } else {
            GiftLogger.errorFormat(TAG, "onCallbackSuccess--- callback can not find! seq=" + ownerTag);
        }
    }

    /**
     * A second registration with the same tag replaces the first, which then never receives a
     * result.
     */
    public void addCallback(String ownerTag, IGiftRequestCallback callback) {
        callbacks.put(ownerTag, callback);
    }
}
