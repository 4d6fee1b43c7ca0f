package com.duowan.mobile.basemedia.watchlive.newslide

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideContainer
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** The room screen's slide pager: the slide list loads as the room is entered, and a swipe moves one room, to the next one it holds. */
@RunWith(RobolectricTestRunner::class)
class SlidePagerTest {

    private val server = RoomServer.INSTANCE

    /** A finger drawn up the screen, as the window hands it on. */
    private fun swipeUp(root: View) {
        val x = root.width / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, at: Long) = MotionEvent.obtain(down, at, action, x, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, root.height * 0.8f, down)
        for (step in 1..6) send(MotionEvent.ACTION_MOVE, root.height * (0.8f - 0.1f * step), down + 10L * step)
        send(MotionEvent.ACTION_UP, root.height * 0.2f, down + 70)
    }

    @Test
    fun theSlideListLoadsAtRoomEntryAndTheFirstSwipeMovesOneRoomToTheNextRoomOfIt() {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        // three rooms on the room server, each with its host on the mic (the host's recommendations list them)
        for (sid in listOf(100L, 200L, 300L)) {
            server.setTemplate(sid, sid, "7")
            server.join(sid + 1, sid, sid, "")
            server.setInMicQueue(sid + 1, sid, sid, true)
        }
        val room = HostStart.enterRoom(100, 100)

        // the room fills the pager's page
        val pager = HostStart.views(room.window.decorView).filterIsInstance<ChannelSlideContainer>().single()
        assertEquals(listOf(pager.height), (0 until pager.childCount).map { pager.getChildAt(it).height })

        // the room core's room type loads the slide list before any drag
        val model = ServiceLocator2.ServiceLocator.get(LiveChannelModel::class.java)
        HostStart.waitFor { model.size() == 3 }
        assertEquals(3 to "200", model.size() to model.next(false).sid)

        swipeUp(room.window.decorView)
        HostStart.waitFor { model.current(false).sid == "200" && server.getMembers(200, 200) == listOf(201L, 1001L) }
        assertEquals("200", model.current(false).sid)
        assertEquals(listOf(listOf(101L), listOf(201L, 1001L), listOf(301L)), listOf(100L, 200L, 300L).map { server.getMembers(it, it) })

        // the room entered stays the list's current one, so the next swipe moves on to the room after it
        swipeUp(room.window.decorView)
        HostStart.waitFor { model.current(false).sid == "300" && server.getMembers(300, 300) == listOf(301L, 1001L) }
        assertEquals(listOf(listOf(101L), listOf(201L), listOf(301L, 1001L)), listOf(100L, 200L, 300L).map { server.getMembers(it, it) })
    }
}
