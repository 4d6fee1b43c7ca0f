package com.yy.mobile.plugin.fennero.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

/**
 * The room's screens on a phone of 360 by 740 dp, followed by touch from the room as its user enters it: each control
 * shown, and each control of what a touch opens, two touches further, is more than 0 px, lies on the screen and takes
 * the touch at its centre.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class RoomScreenWalkTest {

    private val faults = mutableListOf<String>()
    private val frame by lazy { Canvas(Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888)) }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
        .get(WindowManagerGlobal.getInstance()) as List<View>).filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }

    /** Time passes as on the phone: the looper turns and each window draws its frames (a panel that scrolls moves as it draws). */
    private fun frames(millis: Long = 1000) = HostStart.waitFor(millis) { windows().forEach { it.draw(frame) }; false }

    private fun rect(view: View): Rect = IntArray(2).let { view.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    private fun name(view: View): String = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName + ((view as? TextView)?.text?.let { " \"$it\"" } ?: "")

    private fun onScreen(view: View) = view.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }.contains(rect(view))

    /** Out of sight on purpose: in a panel that the code has moved away, or in a list or pager that scrolls to it. */
    private fun movedAway(view: View) = !onScreen(view) && generateSequence(view.parent as? View) { it.parent as? View }
        .any { it.translationX != 0f || it.translationY != 0f || it is ViewPager || it is RecyclerView || it is ScrollView || it is HorizontalScrollView }

    private fun touch(view: View, action: Int) {
        val r = rect(view); val at = rect(view.rootView); val now = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, r.exactCenterX() - at.left, r.exactCenterY() - at.top, 0))
    }

    /** The view that a touch down at the centre of [view] reaches: the end of its window's chain of touch targets. */
    private fun reached(view: View): View {
        touch(view, MotionEvent.ACTION_DOWN)
        val target = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        var end = view.rootView
        while (end is ViewGroup) { val next = target.get(end) ?: break; end = next.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(next) as View }
        touch(view, MotionEvent.ACTION_CANCEL)
        return end
    }

    private fun controls(root: View): List<View> = HostStart.views(root).filter { it.isShown && it.hasOnClickListeners() }

    private fun back(window: View) {
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        frames(500)
    }

    /** Checks [screen]'s controls, then taps each and walks what it opens (a page, a window, or a panel moved into sight) [depth] touches further, and closes it again. */
    private fun walk(room: Activity, screen: String, shown: List<View>, depth: Int) {
        val checked = shown.filter { !movedAway(it) }
        for (control in checked) {
            val fault = when {
                control.width == 0 || control.height == 0 -> "0 px"
                !onScreen(control) -> "off the screen at ${rect(control)}"
                else -> reached(control).takeIf { it !in HostStart.views(control) }?.let { "its touch goes to ${name(it)}" }
            }
            if (fault != null) faults += "$screen: ${name(control)}: $fault"
        }
        if (depth == 0) return
        // a control as big as half its window is a tap-away area that closes the screen: checked, not followed
        for (control in checked.filter { it.width > 0 && it.height > 0 && onScreen(it) && it.width * it.height * 2 < it.rootView.width * it.rootView.height }) {
            if (!control.isShown || room.isFinishing) continue
            val before = windows().toSet()
            val inSight = controls(control.rootView).filter { !movedAway(it) }.toSet()
            touch(control, MotionEvent.ACTION_DOWN)
            touch(control, MotionEvent.ACTION_UP)
            frames()
            val path = "$screen > ${name(control)}"
            if (shadowOf(room).peekNextStartedActivity() != null) {
                val page = HostStart.opened(room)
                frames()
                walk(page, path, controls(page.window.decorView), depth - 1)
                page.finish()
            } else if (windows().any { it !in before }) {
                walk(room, path, controls(windows().last()), depth - 1)
                windows().filter { it !in before }.reversed().forEach { back(it) }
            } else {
                // a panel that the touch moved into sight, or a part that it put in the screen
                val came = controls(control.rootView).filter { it !in inSight && !movedAway(it) }
                if (came.isNotEmpty()) { walk(room, path, came, depth - 1); back(control.rootView) }
            }
        }
    }

    @Test
    fun everyControlWithinThreeTouchesOfTheRoomHasSizeLiesOnTheScreenAndTakesItsTouch() {
        RoomServer.INSTANCE.apply { setTemplate(100, 200, "7"); setName(100, 200, "Evening Songs"); setType(100, 200, 3); setOwner(100, 200, 1) }
        RoomServer.INSTANCE.join(1, 100, 200, "")
        val http = RoomInfoHttpServer.start()
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        val room = HostStart.enterRoom(100, 200)
        frames(3000)
        walk(room, "room", controls(room.window.decorView), 2)
        http.stop(0)
        assertEquals(emptyList<String>(), faults)
    }
}
