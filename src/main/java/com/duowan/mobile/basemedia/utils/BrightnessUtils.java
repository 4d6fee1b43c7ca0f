/*
 * Reads and changes screen brightness through Android system settings and the activity window.
 * Readers return values on a 0-255 scale, and getBrightness checks the brightness mode first
 * before delegating to the auto or manual reader. Writers either change the system setting
 * (saveBrightness, startAutoBrightness, stopAutoBrightness) or only the current window
 * (setBrightness). Each method catches and logs its exceptions, so a missing setting or a denied
 * settings write leaves a default value or no change instead of throwing.
 */
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.yy.mobile.util.log.Logger;

/**
 * 亮度调节的工具类
 */
public class BrightnessUtils {

    private static final String TAG = "BrightnessUtils";

    /**
     * Upper end of the 0-255 scale used in getAutoBrightness's conversion.
     */
    private static final int MAX_LIGHT = 255;
    /**
     * Get automatic screen brightness
     *
     * @param activity
     * @return automatic screen brightness: 0-255
     */
    public static int getAutoBrightness(Activity activity) {
        ContentResolver cr = activity.getContentResolver();
        // If the setting cannot be read, this stays 0, which the conversion below turns into 127.
        float currentValue = 0;
        try {
            // The conversion below assumes the stored adjustment lies between -1 and 1.
            currentValue = Settings.System.getFloat(cr,
                    "screen_auto_brightness_adj");/* 系统自动调整的亮度 */
            Log.d(TAG, "[getAutoScreenBrightness] Original AutoBrightness Value:" + currentValue);
        } catch (Throwable e) {
            Logger.error(TAG,"[getAutoScreenBrightness Throwable] " + e);
        }
        // Convert all auto-brightness values to 0-255
        float brightness = ((currentValue + 1) / 2) * MAX_LIGHT;
        Log.d(TAG, "[getAutoScreenBrightness] Converted Value: " + brightness);
        // The cast truncates the result: -1 maps to 0, 0 maps to 127 (from 127.5), and 1 maps to
        // 255.
        return (int) brightness;
    }

    /**
     * Get manual screen brightness
     *
     * @param activity
     * @return manual screen brightness: 0-255
     */
    public static int getManualBrightness(Activity activity) {
        // Returned as 0 when the setting is missing or cannot be read.
        int brightness = 0;
        ContentResolver cr = activity.getContentResolver();
        try {
            // Get manual screen brightness (0~255)
            brightness = android.provider.Settings.System.getInt(cr,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on getManualScreenBrightness", e);
        }
        return brightness;
    }

    /**
     * Get brightness
     *
     * @param activity
     * @return screen brightness: 0-255
     */
    public static int getBrightness(Activity activity) {
        int brightness;
        // If the mode cannot be read, isAutoBrightness returns false and the manual value is used.
        if (isAutoBrightness(activity)) {
            brightness = getAutoBrightness(activity);
        } else {
            brightness = getManualBrightness(activity);
        }
        return brightness;
    }

    /**
     * Whether auto adjustment is on or off
     *
     * @param activity :
     * @return true when on, false when off
     */
    public static boolean isAutoBrightness(Activity activity) {
        // Defaults to false, so a missing mode setting counts as manual.
        boolean automicBrightness = false;
        final ContentResolver cr = activity.getContentResolver();
        // Only SettingNotFoundException is caught here; any other exception propagates to the
        // caller.
        try {
            automicBrightness = Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Empty Catch on isAutoBrightness", e);
        }
        return automicBrightness;
    }

    /**
     * Save brightness
     *
     * @param activity
     * @param brightness
     */
    public static void saveBrightness(Activity activity, int brightness) {
        try {
            // The URI is looked up first so that observers of the brightness setting can be told
            // about the write.
            Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            android.provider.Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            // Explicitly notifies content observers registered on the brightness URI.
            activity.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on saveBrightness", e);
        }
    }

    /**
     * Set brightness
     *
     * @param activity
     * @param brightness
     */
    public static void setBrightness(Activity activity, int brightness) {
        try {

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Maps 0-255 onto the window's 0.0-1.0 brightness fraction; for example, 128 gives
            // about 0.502. This affects only this window, not the system setting.
            lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);

            if (Logger.isDebugEnabled())
                Logger.debug(TAG, "set  lp.screenBrightness == " + lp.screenBrightness);
            // Setting the modified attributes back on the window applies the new brightness.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on setBrightness", e);
        }
    }

    /**
     * Start automatic adjustment mode
     *
     * @param activity
     */
    public static void startAutoBrightness(Activity activity) {
        try {
            // Switches the system-wide mode, so later calls to getBrightness read the
            // auto-adjustment value.
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on startAutoBrightness", e);
        }

    }

    /**
     * Stop automatic adjustment mode
     *
     * @param activity
     */
    public static void stopAutoBrightness(Activity activity) {
        try {
            // Switches to manual mode, where the SCREEN_BRIGHTNESS value written by saveBrightness
            // controls the system brightness.
            android.provider.Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on stopAutoBrightness", e);
        }

    }
}
