/*
 * Wraps a single LiveTemplateView and passes every activity callback straight to it. The view
 * exists only after onCreate, which creates it, attaches it to the host and parentContainer, and
 * then calls its onCreate. Before that, each callback does nothing and the ones returning a
 * Boolean return false.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import app.arc.AbsArcComponent as ArchComponentBase
import com.duowan.mobile.basemedia.watchlive.liveview.demo.LiveTemplateView
import com.yy.mobile.util.log.Logger

/**
 * Description: 单场直播间组件
 */
internal class OldArchComponent : ArchComponentBase() {

    override val logTag: String
        get() = "OldArchComponent"

    private var liveView: LiveTemplateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(logTag, "onCreate")
        liveView = LiveTemplateView()
        liveView?.onAttachActivity(host, parentContainer)
        liveView?.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        liveView?.onDestroy()
    }

    override fun onStart() {
        liveView?.onStart()
    }

    override fun onResume() {
        liveView?.onResume()
    }

    override fun onPause() {
        liveView?.onPause()
    }

    override fun onStop() {
        liveView?.onStop()
    }

    /**
     * Unlike the multi-room component, post-resume reaches the view here.
     */
    override fun onPostResume() {
        liveView?.onPostResume()
    }

    override fun onBackPressed(): Boolean {
        return liveView?.onBackPressed() ?: false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        liveView?.onWindowFocusChanged(hasFocus)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        liveView?.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null configuration is dropped rather than forwarded.
        newConfig?.let { liveView?.onConfigurationChanged(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return liveView?.onKeyDown(keyCode, event) ?: false
    }

    override fun onTrimMemory(level: Int) {
        liveView?.onTrimMemory(level)
    }

    override fun onNewIntent(intent: Intent?) {
        liveView?.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        liveView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Without a view, touches report false, meaning not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return liveView?.dispatchTouchEvent(ev) ?: false
    }
}
