/*
 * Holds two no-op fallbacks: EMPTY_LIVE, a room whose callbacks do nothing and whose view is a
 * bare View, and DefaultSlideCtrl, a slide controller that only logs. LiveRoomTypes returns
 * EMPTY_LIVE when no room type matches or a room cannot be built, so its callers always get a room
 * object back.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel.LiveModelImpl
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import contract.ArchHost
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController
import com.yy.mobile.util.log.Logger
import tv.athena.util.kotlin.logTag

interface DefaultImpl {
    /**
     * 默认空实现
     */
    object EMPTY_LIVE : AbsLiveRoom<LiveModelImpl>(null) {
        /**
         * Weak so this singleton does not keep the host activity alive; only attachActivity sets
         * it.
         */
        private var hostActivity: WeakReference<FragmentActivity>? = null
        override fun createLiveRoomInner(model: LiveModelImpl): View {
            // The returned view has no content, and its context comes from the most recently
            // attached host.
            return View(hostActivity?.get())
        }

        override fun onLivePreSelect(model: LiveModelImpl) {}
        override fun onLiveSelect(container: ViewGroup, model: LiveModelImpl) {}
        override fun onLiveSelectFirst(container: ViewGroup, model: LiveModelImpl) {}
        override fun onLiveDeselect(container: ViewGroup) {}
        override fun onLiveAttach(container: ViewGroup, model: LiveModelImpl, isNext: Boolean) {}
        override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveModelImpl?) {}
        /**
         * onCreate, onDestroy and onStateChanged are overridden empty, so the AbsLiveRoom event
         * binding and observer removal never run for this shared instance.
         */
        override fun onCreate(savedInstanceState: Bundle?) {}
        override fun onStart() {}
        override fun onResume() {}
        override fun onPause() {}
        override fun onStop() {}
        override fun onDestroy() {}
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {}
        override fun attachActivity(host: ArchHost) {
            hostActivity = host.asHostActivity()?.let { WeakReference(it) }
        }

        /**
         * Returning false leaves back and key handling to the caller.
         */
        override fun onBackPressed(): Boolean {
            return false
        }

        override fun onConfigurationChanged(newConfig: Configuration?) {}
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
        override fun onNewIntent(intent: Intent?) {}
        override fun onWindowFocusChanged(hasFocus: Boolean) {}
        override fun onSaveInstanceState(outState: Bundle?) {}
        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }

        override fun onTrimMemory(level: Int) {}
    }

    //实现默认切换页面
    object DefaultSlideCtrl : ChannelSlideController {
        /**
         * Only logs; neither the direction nor the animation flag has any effect.
         */
        override fun autoSlide(isNext: Boolean, anim: Boolean) {
            Logger.i(this.logTag, "autoSlide==isNext, anim")
        }

        override fun enableVerticalSlide(enable: Boolean) {
            Logger.i(this.logTag, "enableVerticalSlide==ISlideCtrl not impl")
        }
    }
}
