// Stand-in for the host app's activity manager (com.yy.peiwan.util.GlobleActivityManager): holds the one
// activity tracker; the host (or a test) registers it on its Application with register.
package com.yy.peiwan.util

import android.app.Activity
import android.app.Application

object GlobleActivityManager {
    private val callback = BootsActLifeCycleCallBack()

    /** Kotlin callers that write GlobleActivityManager.INSTANCE get the object itself. */
    val INSTANCE: GlobleActivityManager
        @JvmName("instanceRef") get() = this

    /** Starts tracking the application's activities. */
    @JvmStatic
    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(callback)
        application.registerActivityLifecycleCallbacks(callback)
    }

    @JvmStatic
    fun getLifeCallback(): BootsActLifeCycleCallBack = callback

    val lifeCallback
        @JvmName("lifeCallbackValue") get() = callback

    @JvmStatic
    fun getCurrentActivity() = callback.getCurrentActivity()

    val currentActivity
        @JvmName("currentActivityValue") get() = callback.getCurrentActivity()

    /** The host's main activity: the first activity of the stack still alive. */
    @JvmStatic
    fun getMainActivity() = callback.getRootActivity()

    val mainActivity
        @JvmName("mainActivityValue") get() = callback.getRootActivity()
}
