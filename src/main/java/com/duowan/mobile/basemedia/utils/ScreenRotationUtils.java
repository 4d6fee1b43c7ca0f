/*
 * Registers an orientation callback with ScreenOrientationHelper so that landscape and portrait
 * switches on LiveTemplateActivity are passed to the basic function core and the sensor rotation
 * helper. inject must run before such switches are meant to be tracked. The remaining methods read
 * the current orientation or delegate directly to the helper.
 */
package com.duowan.mobile.basemedia.utils;

import orientation.ScreenOrientationCallback;
import orientation.ScreenOrientationHelper;

import ServiceLocator2.ServiceLocator;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.Logger;

public class ScreenRotationUtils {

    private static final String TAG = "media-ScreenRotationUtils";

    public static void inject() {
        Logger.info(TAG, "ScreenRotationUtils inject");
        ScreenOrientationHelper.setListener(new ScreenOrientationCallback() {
            public void onPreSetScreenLandscape(Activity activity) {
                // Other activities are left alone: no core or sensor updates happen for them.
                if (!(activity instanceof LiveTemplateActivity)) {
                    return;
                }
                // The core update is skipped when the service is absent, but the sensor calls
                // below still run. This path passes 2; the portrait callback passes 1.
                if (ServiceLocator.getService(IBasicFunctionCore.class) != null)
                    ((IBasicFunctionCore) ServiceLocator.getService(IBasicFunctionCore.class)).setScreenOrientation(2);
                // In both callbacks, onActivityResumed is called before setLandscapeFor, with the
                // flag set to true here and false for portrait.
                SensorScreenRotateUtils.getInstance().onActivityResumed(activity);
                SensorScreenRotateUtils.getInstance().setLandscapeFor(activity, true);
            }

            public void onPreSetScreenPortrait(Activity activity) {
                if (!(activity instanceof LiveTemplateActivity)) {
                    return;
                }
                if (ServiceLocator.getService(IBasicFunctionCore.class) != null)
                    ((IBasicFunctionCore) ServiceLocator.getService(IBasicFunctionCore.class)).setScreenOrientation(1);
                SensorScreenRotateUtils.getInstance().onActivityResumed(activity);
                SensorScreenRotateUtils.getInstance().setLandscapeFor(activity, false);
            }
        });
    }


    @Nullable
    public static Boolean isPortrait(Activity activity) {
        // A boxed Boolean lets null signal failure. For example, a null activity throws inside the
        // try, and null is returned after the error is logged.
        Boolean portrait = null;
        try {
            portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            Logger.errorFormat(TAG, "isPortrait failed, exception: %s", e, new Object[0]);
        }
        Logger.infoFormat(TAG, "isPortrait called: %b", new Object[]{portrait});
        return portrait;
    }

    /**
     * 如果需要强制设置横竖屏，可以用这个
     * @param isLandscape true 横屏，false，竖屏
     */
    public static void forceScreenOrientation(Activity activity, boolean isLandscape) {
        ScreenOrientationHelper.forceOrientation(activity, isLandscape);
    }

    /**
     * The enable and disable calls keep no state here; any rotation state lives in
     * ScreenOrientationHelper.
     */
    public static void disableRotation(Activity activity) {
        ScreenOrientationHelper.disableRotation(activity);
    }

    public static void enableRotation(Activity activity) {
        ScreenOrientationHelper.enableRotation(activity);
    }
}
