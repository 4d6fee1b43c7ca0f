/*
 * Decides whether the audio manager auto-subscribes to audio when a channel's template id is
 * handled, and tracks whether a live-template activity is alive. The singleton's constructor
 * registers application lifecycle callbacks. These set a flag when a matching activity is created,
 * and clear it and re-enable auto subscribe when one is destroyed. handleAudioSubscribe reads that
 * flag and calls updateAutoSubscribe, which applies the choice. When the choice is off,
 * updateAutoSubscribe also schedules a main-thread timer that turns auto subscribe back on after
 * three seconds. The timer's Disposable is shared state that each update and onLeaveChannel2
 * cancel.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import dialog.DialogManager;

import ServiceLocator2.ServiceLocator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import com.yy.mobile.util.StringUtils2;

public class AudioSubscribeHelper {
    private static final String TAG = "AudioSubscribeHelper";

    /**
     * Written by the lifecycle callbacks and by setLiveTemplateActivityExist, read by
     * handleAudioSubscribe. It is a single boolean, not a count, so destroying any matching
     * activity clears it.
     */
    private boolean isLiveTemplateActivityExist = false;
    /**
     * Optional; when set, an activity also matches if its fully qualified class name equals this
     * class's name.
     */
    private Class liveTemplateActivityClass;
    /**
     * The pending three-second re-enable timer, or null or already disposed when none is pending.
     */
    private Disposable subscribeDisposable;

    /**
     * Lazy holder: the instance, and with it the lifecycle registration, is created on the first
     * getInstance call.
     */
    private static class InstanceHolder {

        private static final AudioSubscribeHelper INSTANCE = new AudioSubscribeHelper();
    }

    private AudioSubscribeHelper() {
        // Precondition: the held context must be the Application, otherwise this cast throws
        // ClassCastException.
        Application application = (Application) AppContextHolder.getInstance().getContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isLiveTemplateActivity(activity)) {
                    Logger.info(TAG, "onActivityCreated, isLiveTemplateActivity, set mIsLiveTemplateActivityExist to true");
                    isLiveTemplateActivityExist = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Turns auto subscribe back on directly; a pending timer is left running and would
                // only set true again.
                if (isLiveTemplateActivity(activity)) {
                    Logger.info(TAG, "onActivityDestroyed, isLiveTemplateActivity, set mIsLiveTemplateActivityExist to false, and auto subscribe audio");
                    isLiveTemplateActivityExist = false;
                    AudioManager.getInstance().enableAutoSubscribeAudio(true);
                }
            }
        });
    }

    /**
     * The value is applied at once. Example: false is applied now, and true follows 3 s later
     * unless another update or onLeaveChannel2 disposes the timer first.
     */
    private void updateAutoSubscribe(boolean userAutoSubscribe) {
        // Cancelling first keeps one timer at a time. Example: with false at t=0 and again at t=2,
        // an undisposed first timer would re-enable at t=3 instead of t=5.
        RxUtils.dispose(subscribeDisposable);
        AudioManager.getInstance().enableAutoSubscribeAudio(userAutoSubscribe);
        if (!userAutoSubscribe) {
            subscribeDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Logger.info(TAG, "delay auto subscribe audio");
                            AudioManager.getInstance().enableAutoSubscribeAudio(true);
                        }
                    }, RxUtils.errorConsumer(TAG, "enableAutoSubscribeAudio failed"));
        }
    }

    public static AudioSubscribeHelper getInstance() {
        return AudioSubscribeHelper.InstanceHolder.INSTANCE;
    }

    /**
     * Compares class names rather than using instanceof, so a subclass under another name does not
     * match; a null activity never matches.
     */
    private boolean isLiveTemplateActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean liveTemplate = (liveTemplateActivityClass != null && StringUtils2.isEqual(liveTemplateActivityClass.getName(), activity.getClass().getName()))
                || StringUtils2.isEqual("LiveTemplateActivity", activity.getClass().getSimpleName());
        return liveTemplate;
    }

    /**
     * Only the last branch, when the flag is set, turns auto subscribe off. Every other path that
     * reaches updateAutoSubscribe turns it on.
     */
    public void handleAudioSubscribe(String templateId) {
        Logger.debug(TAG, "handleAudioSubscribe called with: isLiveTemplateActivityExist: %b, templateId: %s",
                new Object[]{isLiveTemplateActivityExist, templateId});
        String logMsg;

        boolean autoSubscribe;
        if (StringUtils2.isEqual(templateId, "268435460")) {
            // 自动订阅语音
            logMsg = "friend template, auto subscribe audio";
            autoSubscribe = true;
        } else if (StringUtils2.isEqual(templateId, "33554530")) {
            // 自动订阅语音
            logMsg = "dreamer voice room template, auto subscribe audio";
            autoSubscribe = true;
        } else if (StringUtils2.isEqual(templateId, "0") || StringUtils2.isEqual(templateId, "33554528")) {
            // 自动订阅语音
            DialogManager hostInfo = ServiceLocator.getService(DialogManager.class);
            // For host name "yy" the method returns before logging or updating, so AudioManager's
            // state and any pending timer stay as they are.
            boolean isYy = "yy".equals(hostInfo.getHostName());
            if (isYy) {
                return;
            }

            logMsg = "dreamer basic room template, auto subscribe audio";
            autoSubscribe = true;
        } else {
            // 如果有直播间在，则手动订阅语音
            if (isLiveTemplateActivityExist) {
                Logger.info(TAG, "live template exist, do not auto subscribe audio");
                autoSubscribe = false;
                updateAutoSubscribe(autoSubscribe);
                return;
            }
            logMsg = "live template not exist, auto subscribe audio";
            autoSubscribe = true;
        }
        Logger.info(TAG, logMsg);
        updateAutoSubscribe(autoSubscribe);
    }

    /**
     * Does nothing but log; calling it through getInstance is what creates the singleton and
     * registers the callbacks.
     */
    public void init() {
        Logger.info(TAG, "init called");
    }

    /**
     * Cancels the pending re-enable without turning auto subscribe on. A disabled state then lasts
     * until the next handleAudioSubscribe or a matching activity's destruction.
     */
    public void onLeaveChannel2() {
        Logger.info(TAG, "onLeaveChannel() called");
        RxUtils.dispose(subscribeDisposable);
    }

    /**
     * Passing null leaves only the simple-name match in isLiveTemplateActivity.
     */
    public void setLiveTemplateActivityClass(Class liveTemplateActivityClass) {
        Logger.info(TAG, "setLiveTemplateActivityClass called with: clazz = [" + liveTemplateActivityClass + "]");
        this.liveTemplateActivityClass = liveTemplateActivityClass;
    }

    /**
     * Sets the flag directly, which the callbacks can't do for a matching activity created before
     * the singleton registered them.
     */
    public void setLiveTemplateActivityExist(boolean liveTemplateActivityExist) {
        Logger.info(TAG, "setLiveTemplateActivityExist called with: liveTemplateActivityExist = [" + liveTemplateActivityExist + "]");
        this.isLiveTemplateActivityExist = liveTemplateActivityExist;
    }
}
