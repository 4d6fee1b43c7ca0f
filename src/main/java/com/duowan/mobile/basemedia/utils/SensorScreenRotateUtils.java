/*
 * Turns gravity-sensor readings into requested screen orientations for one tracked activity. The
 * activity is held weakly by a lazily created shared instance. start registers
 * OrientationSensorListener. The listener throttles events, checks the system auto-rotate setting,
 * converts the gravity vector to a 0–359 degree angle and posts a debounced PendingOrientationTask
 * that calls handleRotation. toggleOrientation switches orientation by hand and pauses sensor
 * handling through sensorEnabled and rotationTriggered until the listener sees a matching angle.
 * release or reset unregisters the listener; reset also restores the flags and the mode.
 */
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 根据重力感应自动旋转屏幕。
 */
public class SensorScreenRotateUtils {

    private static final String TAG = "SensorScreenRotateUtils";
    /**
     * Single shared instance created on the first getInstance call; its state is kept across
     * activities until reset.
     */
    private static SensorScreenRotateUtils instance;

    /**
     * Values passed to start as mode; shouldHandleAngle treats 0, the value set by reset, as
     * handling no angle at all.
     */
    public static final int MODE_ALL = 1;
    public static final int MODE_LANDSCAPE = 2;
    public static final int MODE_PORTRAIT = 3;
    /**
     * Sensor events arriving less than this many milliseconds after the last accepted one are
     * dropped in onSensorChanged.
     */
    private static final int SENSOR_THROTTLE_MS = 70;
    /**
     * Delay before a pending angle is applied; a newer angle within this window cancels and
     * replaces it, so only the last one is handled.
     */
    private static final int DEBOUNCE_MS = 30;
    /**
     * Delay before reverseRunnable runs after auto-rotate is seen switching off.
     */
    private static final int DELAY_MS = 100;

    private Sensor sensor;
    private SensorManager sensorManager;
    private OrientationSensorListener sensorListener;
    /**
     * One reused debounce task; null until the first accepted angle, and again after release or
     * reset.
     */
    private PendingOrientationTask pendingTask;
    /**
     * Set by toggleOrientation and onActivityResumed; while true the listener compares each angle
     * with the landscape flag and can re-enable the sensor.
     */
    private boolean rotationTriggered = false;
    /**
     * 是否响应重力感应自动旋转屏幕
     */
    private boolean sensorEnabled = true;
    /**
     * 是否横屏
     */
    private boolean landscape = false;

    /**
     * When false, toggleOrientation inverts landscape before applying it; cleared when the
     * listener sees an angle opposite to the flag after a toggle, set again by setState or reset.
     */
    private boolean allowToggle = true;
    /**
     * 旋转模式
     */
    private int mode = 0;
    /**
     * True until start registers the listener; the listener and handleRotation ignore angles while
     * it is true.
     */
    private boolean stopped = true;
    /**
     * Surface rotation constant last applied by handleRotation, or -1 before any; used to skip
     * repeating the same rotation and to gate resetReverseTimer.
     */
    private int currentOrientation = -1;
    /**
     * Auto-rotate setting seen on the previous sensor event, -1 until the first, so that a switch
     * to 0 can be detected.
     */
    private int lastAutoRotateSetting = -1;

    /**
     * Held weakly so the tracked activity can still be collected; every use goes through
     * getActivity and tolerates null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Time of the last sensor event that passed the throttle.
     */
    private long lastSensorTime;

    /**
     * Sentinel for an unknown rotation: returned by getDisplayRotation on failure and skipped by
     * PendingOrientationTask.run.
     */
    private final int INVALID_ANGLE = -1000;

    private SensorScreenRotateUtils() {
    }

    /**
     * Posted through YYTaskExecutor; its angle is overwritten before each repost, so the one
     * instance carries only the newest reading.
     */
    private class PendingOrientationTask implements Runnable {

        private int angle;

        private PendingOrientationTask(int angle) {
            this.angle = angle;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        @Override
        public void run() {
            if (angle != INVALID_ANGLE) {
                handleRotation(angle);
            }
        }
    }

    /**
     * Receives gravity events and does all filtering before handing an angle to the debounced
     * handleRotation.
     */
    private class OrientationSensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastSensorTime < SENSOR_THROTTLE_MS) {
                return;
            }
            lastSensorTime = currentTime;
            if (!isSupported()) {
                return;
            }
            float[] values = event.values;
            int orientation = -1;
            // Only gravity readings are used; any other sensor type is ignored.
            if (event.sensor.getType() != Sensor.TYPE_GRAVITY) {
                return;
            }
            try {
                // A setting of 0 means auto-rotate is off. When it has just changed to 0 and
                // handleRotation has already applied a rotation, reverseRunnable is scheduled to
                // lock the current orientation.
                int rotation = getSystemRotationSetting();
                if (rotation == 0 && lastAutoRotateSetting != rotation && currentOrientation != -1) {
                    resetReverseTimer();
                }
                lastAutoRotateSetting = rotation;
                // With auto-rotate off no sensor-driven rotation happens; an exception in this
                // block is only logged and the event is processed further.
                if (rotation == 0) {
                    return;
                }
            } catch (Throwable t) {
                Logger.e(TAG, t);
            }
            // Components are negated before the angle is taken.
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // The angle is computed only when 4·(X²+Y²) ≥ Z², so the in-plane part is at least
            // half of Z; a device lying near flat keeps orientation -1, which matches no range
            // below.
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                // 57.2957… converts radians to degrees. Example: readings of (0, 9.8, 0) give X=0,
                // Y=-9.8, atan2(9.8, 0)=90° and orientation 90-90=0; readings of (-9.8, 0, 0) give
                // X=9.8, atan2(0, 9.8)=0° and orientation 90.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // Wraps the result into 0–359; for example readings of (9.8, 0, 0) give
                // 90-180=-90, which becomes 270.
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // After a manual toggle: when landscape is true and the angle is a landscape angle, or
            // false and a portrait angle, setState flips landscape, clears rotationTriggered and
            // re-enables the sensor and allowToggle; the opposite pairing only clears allowToggle.
            if (rotationTriggered) {
                if (landscape && isLandscapeAngle(orientation)) {
                    setState(false, false, true, true);
                } else if (!landscape && isPortraitAngle(orientation)) {
                    setState(true, false, true, true);
                } else if ((landscape && isPortraitAngle(orientation))
                        || (!landscape && isLandscapeAngle(orientation))) {
                    allowToggle = false;
                }
            }
            // Sensor-driven rotation is skipped while a manual toggle holds control or before
            // start.
            if (!sensorEnabled) {
                return;
            }
            if (stopped) {
                return;
            }
            if (!shouldHandleAngle(orientation)) {
                return;
            }
            // The one task is cancelled, given the new angle and reposted, so a burst of readings
            // leads to a single handleRotation with the last angle.
            if (pendingTask == null) {
                pendingTask = new PendingOrientationTask(orientation);
            } else {
                YYTaskExecutor.cancel(pendingTask);
                pendingTask.setAngle(orientation);
            }
            YYTaskExecutor.postDelayed(pendingTask, DEBOUNCE_MS);
        }
    }

    /**
     * Locks the activity to the orientation the display currently shows, but only if auto-rotate
     * is still off when it runs.
     */
    private Runnable reverseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getActivity() != null) {
                    int rotation = getSystemRotationSetting();
                    if (rotation == 0) {
                        Logger.i(TAG, "reverseRunnable");
                        getActivity().setRequestedOrientation(getTargetOrientation());
                    }
                }
            } catch (Throwable th) {
                Logger.e(TAG, th);
            }
        }
    };
    /**
     * Latched true after reading the auto-rotate setting fails once; from then on the setting is
     * treated as 0 without reading it again.
     */
    private boolean settingsUnavailable = false;

    /**
     * Cancelling first means repeated switches within 100 ms run reverseRunnable once.
     */
    private void resetReverseTimer() {
        YYTaskExecutor.cancel(reverseRunnable);
        YYTaskExecutor.postDelayed(reverseRunnable, DELAY_MS);
    }

    private void onOrientationChanged() {
    }

    /**
     * This method is used for setting a given states.
     *
     * @param rotationTriggered triggered
     * @param sensorEnabled     enabled
     * @param landscape         landscape
     * @param allowToggle       toggle
     */
    private void setState(boolean landscape, boolean rotationTriggered, boolean sensorEnabled, boolean allowToggle) {
        // Arguments are stored in signature order: landscape first, then rotationTriggered,
        // sensorEnabled and allowToggle.
        this.landscape = landscape;
        this.rotationTriggered = rotationTriggered;
        this.sensorEnabled = sensorEnabled;
        this.allowToggle = allowToggle;
    }

    /**
     * Switches away from the state named by landscapeSet: true requests portrait with
     * non-fullscreen window flags, false requests fullscreen landscape. The landscape field
     * records the new state only when triggeredByGesture is true.
     */
    private void applyOrientation(boolean landscapeSet, boolean triggeredByGesture) {
        if (landscapeSet) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (triggeredByGesture) {
                landscape = false;
            }
        } else {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            if (triggeredByGesture) {
                landscape = true;
            }
        }
    }

    /**
     * Returns the tracked activity, or null when none was set or it has been collected.
     */
    private Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * The null check is repeated inside a lock on the class, so concurrent first calls construct
     * only one instance.
     */
    public static SensorScreenRotateUtils getInstance() {
        if (instance == null) {
            synchronized (SensorScreenRotateUtils.class) {
                if (instance == null) {
                    instance = new SensorScreenRotateUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns Settings.System.ACCELEROMETER_ROTATION, which is 1 with auto-rotate on and 0 with it
     * off. It returns 0 when no activity is tracked or after any earlier read failure.
     */
    private int getSystemRotationSetting() {
        int rotation = 0;
        if (!settingsUnavailable) {
            try {
                if (getActivity() != null) {
                    rotation = Settings.System.getInt(getActivity().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                }
            } catch (Throwable t) {
                Logger.e(TAG, t);
                settingsUnavailable = true;
            }
        }
        return rotation;
    }

    /**
     * Maps the display rotation to the fixed ActivityInfo orientation, for example ROTATION_90 to
     * SCREEN_ORIENTATION_LANDSCAPE; for INVALID_ANGLE it keeps the activity's requested
     * orientation, or landscape when there is no activity.
     */
    private int getTargetOrientation() {
        int orientation = getDisplayRotation();
        switch (orientation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                if (getActivity() != null) {
                    return getActivity().getRequestedOrientation();
                }
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Reads Display.getRotation by reflection; a missing activity or any failure yields
     * INVALID_ANGLE, and errors are not logged.
     */
    private int getDisplayRotation() {
        int rotation = INVALID_ANGLE;
        try {
            if (getActivity() != null) {
                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                if  (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    rotation = (Integer) display.getClass().getDeclaredMethod("getRotation").invoke(display);
                }
            }
        } catch (Throwable t) {
        }
        return rotation;
    }

    /**
     * Mode 0 or no activity rejects every angle, and MODE_ALL accepts any, including -1 from a
     * flat device. MODE_LANDSCAPE accepts only portrait-classified angles while the configuration
     * is landscape. MODE_PORTRAIT accepts only landscape-classified angles while it is portrait.
     */
    private boolean shouldHandleAngle(int angle) {
        if (getActivity() != null) {
            if (mode == 0) {
                return false;
            }
            if ((getActivity().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE &&
                    mode == MODE_LANDSCAPE &&
                    isPortraitAngle(angle))
                    || (getActivity().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT &&
                    mode == MODE_PORTRAIT &&
                    isLandscapeAngle(angle))
                    || (mode == MODE_ALL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repeats the stopped, support and mode checks because the task runs after a delay, then maps
     * the angle to one of four open ranges; 0, 45, 135, 225, 315 and -1 fall in none and change
     * nothing.
     */
    private void handleRotation(int orientation) {
        if (getActivity() == null) {
            return;
        }
        if (stopped) {
            return;
        }
        if (!isSupported()) {
            return;
        }
        try {
            if (!shouldHandleAngle(orientation)) {
                return;
            }
            // 45–135 and 225–315 both request sensor landscape, recorded as ROTATION_270 and
            // ROTATION_90; the early return when currentOrientation already matches avoids
            // re-requesting.
            if ((orientation > 45 && orientation < 135)) {
                if (currentOrientation == Surface.ROTATION_270) {
                    return;
                }
                currentOrientation = Surface.ROTATION_270;
                onOrientationChanged();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                landscape = true;
                Logger.i(TAG, "handleMessage setRequestedOrientation SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
            } else if (orientation > 135 && orientation < 225) {
                if (currentOrientation == Surface.ROTATION_180) {
                    return;
                }
                currentOrientation = Surface.ROTATION_180;
                // Reverse portrait is requested only if not already requested, but the range is
                // still recorded in currentOrientation.
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    Logger.i(TAG, "handleMessage setRequestedOrientation SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                }
                landscape = false;
            } else if (orientation > 225 && orientation < 315) {
                if (currentOrientation == Surface.ROTATION_90) {
                    return;
                }
                currentOrientation = Surface.ROTATION_90;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                landscape = true;
                onOrientationChanged();
                Logger.i(TAG, "handleMessage setRequestedOrientation SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (currentOrientation == Surface.ROTATION_0) {
                    return;
                }
                currentOrientation = Surface.ROTATION_0;
                // Portrait is paired with non-fullscreen window flags, as in applyOrientation.
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Logger.i(TAG, "handleMessage setRequestedOrientation SCREEN_ORIENTATION_PORTRAIT");
                }
                landscape = false;
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
    }

    private boolean isPortraitAngle(int angle) {
        // True for (45,135] and (225,315], upper bounds included, unlike handleRotation's open
        // ranges.
        return (angle > 45 && angle <= 135) || (angle > 225 && angle <= 315);
    }

    private boolean isLandscapeAngle(int angle) {
        // True for [0,45], (135,225] and (315,360]; -1 matches neither helper.
        return (angle > 315 && angle <= 360) || (angle >= 0 && angle <= 45) || (angle > 135 && angle <= 225);
    }

    /**
     * Tracks the activity and mode, takes SensorManager from the application context once, and
     * registers the shared listener at SENSOR_DELAY_UI. stopped is cleared only when registration
     * is attempted.
     */
    public void start(Activity activity, int mode) {
        activityRef = new WeakReference<Activity>(activity);
        this.mode = mode;
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppContextHolder.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
        if (sensorListener == null) {
            sensorListener = new OrientationSensorListener();
        }
        try {
            if (!isSupported()) {
                return;
            }
            if (sensorManager != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
                stopped = false;
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
    }

    /**
     * Release all resources.
     */
    public void release() {
        // Unregisters the listener, cancels the pending rotation and drops the manager, sensor,
        // listener and activity; unlike reset it leaves mode, landscape, currentOrientation and
        // the other flags unchanged.
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
            stopped = true;
            if (pendingTask != null) {
                YYTaskExecutor.cancel(pendingTask);
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
        sensorListener = null;
        activityRef = null;
        pendingTask = null;
        sensorManager = null;
        sensor = null;
    }

    /**
     * This method is used for toggling between landscape and portrait
     * orientation.
     */
    public void toggleOrientation() {
        // With auto-rotate off, the switch is applied directly and landscape records it. Otherwise
        // the sensor is paused and rotationTriggered set, so the listener can resume it later. If
        // allowToggle is false, the flag is inverted first: a true flag becomes false, and
        // applyOrientation(false) requests landscape.
        try {
            if (getActivity() != null) {
                int rotation = getSystemRotationSetting();
                if (rotation == 0) {
                    applyOrientation(landscape, true);
                    return;
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
        sensorEnabled = false;
        rotationTriggered = true;
        if (allowToggle) {
            applyOrientation(landscape, false);
        } else {
            landscape = !landscape;
            applyOrientation(landscape, false);
        }
    }

    /**
     * This method is used for reseting rotation status.
     */
    public void reset() {
        // Restores the initial flags, unregisters the listener and cancels the pending task; with
        // mode 0 no angle is handled until start sets a new mode.
        rotationTriggered = false;
        sensorEnabled = true;
        landscape = false;
        allowToggle = true;
        mode = 0;
        stopped = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorManager = null;
        sensor = null;
        sensorListener = null;
        if (pendingTask != null) {
            YYTaskExecutor.cancel(pendingTask);
        }
        activityRef = null;
        pendingTask = null;
        lastAutoRotateSetting = -1;
        currentOrientation = -1;
    }

    /**
     * Returns "2" when the display is at ROTATION_270 and "1" for any other rotation, an unknown
     * rotation or a failure.
     */
    public String getOrientationCode() {
        String result = "1";
        try {
            int orientation = getDisplayRotation();
            if (orientation == Surface.ROTATION_270) {
                result = "2";
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * Always true, so every isSupported check passes.
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * Activities are matched by simple class name, so any instance of the tracked class pauses the
     * sensor and marks rotationTriggered.
     */
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        try {
            if (activity.getClass().getSimpleName().equals(getActivity().getClass().getSimpleName())) {
                sensorEnabled = false;
                rotationTriggered = true;
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
    }

    /**
     * Same simple-class-name match as onActivityResumed; only the landscape flag is set.
     */
    public void setLandscapeFor(Activity activity, boolean isLandscape) {
        if (activity == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        try {
            if (activity.getClass().getSimpleName().equals(getActivity().getClass().getSimpleName())) {
                this.landscape = isLandscape;
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
    }
}
