/*
 * Runs before a channel join and decides what happens when a MelveTec broadcast may be active.
 * When the plugin core exists and the controller asks for the check, one of three things happens.
 * If the target is the current channel or the user's own uid, the join is refused with a toast. On
 * launch-type screens the broadcast is stopped and the join goes ahead. Otherwise a confirm dialog
 * is shown whose callbacks decide. A return of true means the outcome is delivered, or will be,
 * through the callback. false means the check did not apply or the context was no longer alive.
 */
package com.duowan.mobile.basemedia.channel.ui;

import ServiceLocator2.ServiceLocator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.melvetec.channel.MelveTecChannelController;
import com.duowan.mobile.basemedia.api.exitdiallog.JoinChannelCallback;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;

public class MelveTecOpenDialogChecker {
    private static final String TAG = "CheckGoToChannelMelveTecOpenDialog";
    /**
     * Static, so shared across all calls. It is reset at the start of each check and set true only
     * on the dialog's onCancel path or the error path. Callers read it through isSwitchConfirmed.
     */
    private static boolean switchConfirmed = false;

    /**
     * A non-Activity context always counts as alive. An Activity counts as alive when it is not
     * finishing and, on API 17 and later, not destroyed; the SDK check is needed because
     * isDestroyed only exists from API 17.
     */
    @TargetApi(17)
    private static boolean isContextAlive(final Context pContext) {
        return !(pContext instanceof Activity)
                || (!((Activity) pContext).isFinishing()
                && (Build.VERSION.SDK_INT < 17 || !((Activity) pContext).isDestroyed()));
    }

    public static boolean checkMelveTecOpenDialog(final Context context, String sid, String ssid, long uid,
                                                    final JoinChannelCallback callback) {
        // Cleared first so that a true left over from an earlier check cannot leak into this one.
        switchConfirmed = false;
        // A null context returns true at once, without invoking the callback and without touching
        // the broadcast.
        if (context == null) {
            return true;
        }

        final String contextClassName = context.getClass().getSimpleName();
        Logger.i(TAG, "checkMelveTecOpenDialog contextClassName =  " + contextClassName);
        try {
            // Both conditions must hold. If the plugin core is null or the controller declines,
            // the block is skipped and control reaches the final return false.
            if (EntLivePluginUtils.getEntLivePluginCore() != null && ServiceLocator.get(MelveTecChannelController.class).checkGoToChannelMelveTecOpenDialog()) {
                ChannelInfo mCurrentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
                long loginUid = LoginHelper.getLoginUid();

                if (mCurrentChannelInfo != null) {
                    long sidLong = NumberUtil.parseLong(sid);
                    long ssidLong = NumberUtil.parseLong(ssid);

                    Logger.i(TAG, " sid = " + sidLong + " ssid =" + ssidLong + " topSid=" + mCurrentChannelInfo.topSid + " subSid=" + mCurrentChannelInfo.subSid
                            + " uid=" + uid
                            + " loginUid=" + loginUid);

                    // Example: sid "123" and ssid "456" against current topSid 123 and subSid 456
                    // match. So does any nonzero uid equal to the login uid. A uid of 0 never
                    // matches through the uid test.
                    if ((sidLong == mCurrentChannelInfo.topSid
                            && ssidLong == mCurrentChannelInfo.subSid)
                            || (uid != 0 && uid == loginUid)) {
                        Toast.makeText(context, "您当前正在开播", 1).show();

                        if (callback != null) {
                            callback.onNoJoinChannelEvent();
                        }
                        return true;
                    }
                }

                // These screens throw on purpose. The IllegalAccessError is caught by the outer
                // catch, which stops the broadcast and reports a join without showing any dialog.
                if ("SplashActivity".equals(contextClassName)
                        || "SplashAdActivity".equals(contextClassName)
                        || "SchemeLaunchActivity".equals(contextClassName)
                        || "ChannelPrepareActivity".equals(contextClassName)) {
                    throw new IllegalAccessError(TAG + " : current context is SplashActivity " + " SplashAdActivity " + " SchemeLaunchActivity " + " ChannelPrepareActivity so throw an exception");
                }
                // When the Activity is finishing or destroyed, no dialog is shown and execution
                // falls through to the final finish-and-return-false.
                if (isContextAlive(context)) {
                    DialogBuilder dialogBuilder = new DialogBuilder(context);
                    dialogBuilder.setConfig(
                            new DialogConfig("确定要切换吗？切换后你的粉丝将无法看到你了",
                                    "取消", "确定",
                                    true,
                                    true, new DialogCallback() {
                                        @Override
                                        public void onOk() {
                                            Logger.i(TAG, "checkMelveTecOpenDialog onOk");
                                            if (callback != null) {
                                                callback.onNoJoinChannelEvent();
                                            }

                                        }

                                        @Override
                                        public void onCancel() {
                                            Logger.i(TAG, " checkMelveTecOpenDialog onCancel");
                                            // Stopping the broadcast sits in its own try, so a
                                            // failure there is logged and the flag, callback and
                                            // finish below still run.
                                            try {
                                                if (EntLivePluginUtils.getEntLivePluginCore() != null) {
                                                    ServiceLocator.get(MelveTecChannelController.class).stopMelveTecToChannel();
                                                }
                                            } catch (Throwable throwable) {
                                                Logger.e(TAG, throwable);
                                            }

                                            switchConfirmed = true;
                                            if (callback != null) {
                                                callback.onGotoJoinChannelEvent();
                                            }
                                            finishIfMelveTecActivity(context, contextClassName);
                                        }
                                    }));
                    // Returns before the user answers; the real outcome arrives later through one
                    // of the dialog callbacks.
                    return true;
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable in the block lands here, including the deliberate one for launch
            // screens. The broadcast is stopped, the switch is marked confirmed, and a join is
            // reported.
            Logger.e(TAG, throwable);
            if (EntLivePluginUtils.getEntLivePluginCore() != null && ServiceLocator.get(MelveTecChannelController.class) != null) {
                ServiceLocator.get(MelveTecChannelController.class).stopMelveTecToChannel();
            }
            switchConfirmed = true;
            if (callback != null) {
                callback.onGotoJoinChannelEvent();
            }
            finishIfMelveTecActivity(context, contextClassName);
            return true;
        }

        // Reached when the check did not apply or the context was not alive. A MelveTecActivity
        // context is still finished here.
        finishIfMelveTecActivity(context, contextClassName);
        return false;
    }

    /**
     * Reflects only the most recent check, and becomes true only after onCancel or the error path
     * has run.
     */
    public static boolean isSwitchConfirmed() {
        return switchConfirmed;
    }

    /**
     * Finishes only when the simple class name is exactly MelveTecActivity; a failing cast or
     * finish is logged rather than thrown.
     */
    private static void finishIfMelveTecActivity(Context context, String contextClassName) {
        try {
            if ("MelveTecActivity".equals(contextClassName)) {
                ((Activity) context).finish();
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable);
        }
    }
}
