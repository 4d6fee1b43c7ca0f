/*
 * Base room that forwards the host activity's lifecycle to the ILiveRoom callbacks: construction
 * registers it as an observer, each start, resume, pause, stop and destroy event calls the
 * matching method, and onDestroy removes the observer before unbinding events. ON_CREATE is
 * ignored, so onCreate and its event binding run only when called directly.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import contract.ArchHost
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.log.Logger

/**
 * 统一接入层与业务层行为（生命周期，activity , event ...）
 */
@DontProguardClass
abstract class AbsLiveRoom<T : BaseItemModel>(
        host: ArchHost?
) : ILiveRoom<T>, LifecycleEventObserver {
    private var mState = Lifecycle.State.INITIALIZED

    private var host: ArchHost? = host

    init {

        // With a null host, or a host without an activity, nothing is registered and no lifecycle
        // events arrive through onStateChanged.
        host?.asHostActivity()?.lifecycle?.addObserver(this)
    }

    //默认绑定
    override fun onCreate(savedInstanceState: Bundle?) {
        onEventBind()
    }

    //默认解绑定
    override fun onDestroy() {
        host?.asHostActivity()?.lifecycle?.removeObserver(this)
        onEventUnBind()
    }

    override fun onEventBind() {
        super.onEventBind()
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        Logger.i(TAG(), "onStateChanged state=$event")
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
            }
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {
            }
        }
    }

    /**
     * Subclasses override this to give onStateChanged its own log tag.
     */
    open fun TAG(): String {
        return "AbsLiveRoom"
    }
}
