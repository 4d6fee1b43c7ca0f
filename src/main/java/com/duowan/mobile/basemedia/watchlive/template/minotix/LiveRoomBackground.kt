/*
 * Frame layout that serves as the live-room background view, handing its lifecycle to a
 * LiveRoomBackgroundPresenter and exposing itself through BgView. rootGroup is set to this view
 * during construction when isNougatOrNewer is true, and otherwise in onFinishInflate. Until then
 * getRootView returns null, and resetToDefault and onDestroyView skip their work on it.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

class LiveRoomBackground : FrameLayout, BgView {

    companion object {
        const val TAG = "LiveRoomBackground"
    }

    private var rootGroup: ViewGroup? = null

    val presenter = LiveRoomBackgroundPresenter()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun setRootView() {
        rootGroup = this
    }

    fun initView() {
        Logger.info(TAG, "onCreateView")
        val preloadAbTest = Kinds.getApi(PreloadAbTest::class.java) as PreloadAbTest
        if (preloadAbTest.isNougatOrNewer()) {
            setRootView()
        }
        presenter.onCreateView(this)
    }

    override fun getRootView(): View? {
        return rootGroup
    }

    override fun getView(): View? {
        return this
    }

    override fun invalidateOutline() {
        super.invalidateOutline()
        Logger.debug(TAG, "invalidateOutline")
        // Posted, so the listener runs later on the message queue and gets whatever background is
        // set by then; a null updateListener skips the call.
        post {
            presenter.updateListener?.onUpdateBg(background)
        }
    }

    /**
     * Presenter teardown runs first, then the view detaches from its parent if rootGroup was set.
     */
    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        presenter.onDestroyView()
        rootGroup?.run {
            removeFromParent()
        }
    }

    override fun onFinishInflate() {
        Logger.info(TAG, "onFinishInflate")
        super.onFinishInflate()
        val preloadAbTest = Kinds.getApi(PreloadAbTest::class.java) as PreloadAbTest
        if (!preloadAbTest.isNougatOrNewer()) {
            setRootView()
        }
    }

    override fun resetToDefault() {
        Logger.info(TAG, "resetToDefault wo ri $rootGroup")
        rootGroup?.setBackgroundResource(R.drawable.background_live_room_default)
    }

}
