package com.zalnelor.videoplayer.widget

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.zalnelor.videoplayer.MVPPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MVPTouchViewTest {

    @Test
    fun theTouchViewFollowsTheRotationSensorOnlyWhileItIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sensors = shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val player = MVPPlayer(activity)
        activity.setContentView(player)

        // the page reports its engine ready while the player is shown: the sensor is followed
        player.initViews()
        val shown = player.getChildAt(1) as MVPTouchView
        player.getWebView().JsBridge().invoke("gift3d", "onPlayerReady", "{}", "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val followed = sensors.hasListener(shown)
        // the room leaves: the detached view lets the sensor go
        player.release()
        assertEquals(true to false, followed to sensors.hasListener(shown))

        // the engine reports ready just before the room leaves: the detached view takes up no sensor
        player.initViews()
        val left = player.getChildAt(1) as MVPTouchView
        player.getWebView().JsBridge().invoke("gift3d", "onPlayerReady", "{}", "")
        player.release()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(false, sensors.hasListener(left))
    }
}
