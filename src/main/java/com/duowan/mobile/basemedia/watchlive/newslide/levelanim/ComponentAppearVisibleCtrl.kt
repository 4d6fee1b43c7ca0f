/*
 * Hides ten live-room views when a PreJoinChannelEvent arrives. It shows them again when a
 * JoinChannelEvent arrives, or after 1000 ms if no join event comes first. Each call looks the
 * views up by id from the root saved in onCreate, so a missing view or a cleared root is skipped.
 * onDestroy clears the root, drops the pending timeout and unbinds events.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.levelanim

import channel.JoinChannelEvent

import com.duowan.mobile.basemedia.watchlive.newslide.levelanim.PreJoinChannelEvent

import android.os.Handler
import android.os.Looper
import android.view.View

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

class ComponentAppearVisibleCtrl : EventCompat,ComponentLifecycle {

    private var rootView:View? = null
    private var eventBinder:EventBinder? = null

    private var tag = "ComponentAppearVisibleCtrl"

    /**
     * Posts the timeout after hiding; each call adds another post, and showLevel removes all of
     * them.
     */
    private fun hideLevel() {
        Logger.info(tag,"hideLevel")
        rootView?.findViewById<View>(R.id.basic_channel_pk_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_textsticker)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_live_chat_emotion_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_pk_bar_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_live_bussiness_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_live_program_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_live_online_audience_component)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.layout_racing_track)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_live_content_recommend)?.visibility = View.INVISIBLE
        rootView?.findViewById<View>(R.id.basic_plugincenter_container_component)?.visibility = View.INVISIBLE
        handler.postDelayed(timeoutRunnable,1000)
    }

    private fun showLevel() {
        Logger.info(tag,"showLevel")
        // Removes every pending post of the timeout, so a join event that arrives first stops the
        // later reshow.
        handler.removeCallbacks(timeoutRunnable)
        rootView?.findViewById<View>(R.id.basic_channel_pk_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_textsticker)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_live_chat_emotion_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_pk_bar_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_live_bussiness_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_live_program_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_live_online_audience_component)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.layout_racing_track)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_live_content_recommend)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.basic_plugincenter_container_component)?.visibility = View.VISIBLE
    }

    /**
     * Reached 1000 ms after hideLevel unless showLevel ran first; it simply shows the views.
     */
    private fun onTimeout() {
        Logger.info(tag,"time out")
        showLevel()
    }

    @BusEvent
    fun onJoinChannelSuccess(event: JoinChannelEvent?) {
        Logger.info(tag,"onJoinChannelSuccess show level")
        showLevel()
    }

    /**
     * Handled with sync = true, matching the animation controller's handler for the same event.
     */
    @BusEvent(sync = true)
    fun onPreJoinChannelHideLevel(event: PreJoinChannelEvent?) {
        Logger.info(tag,"onPreJoinChannel hide level")
        hideLevel()
    }

    /**
     * Property initializers run at construction in declaration order, so handler and
     * timeoutRunnable exist before any method uses them, even though they are declared below those
     * methods.
     */
    private var handler:Handler = Handler(Looper.getMainLooper())

    private val timeoutRunnable = Runnable {
        onTimeout()
    }

    /**
     * Nothing to do here; only events drive the visibility flow.
     */
    override fun onContainerInitDone() {
    }

    override fun onCreate(root: View) {
        rootView = root
        onEventBind()
    }

    override fun onDestroy() {
        // Clearing the root first turns any later show or hide into a no-op.
        this.rootView = null
        handler.removeCallbacks(timeoutRunnable)
        onEventUnBind()
    }

    /**
     * The proxy is created once and reused across bind calls.
     */
    override fun onEventBind() {
        if (eventBinder==null) {
            eventBinder = JoinChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

}
