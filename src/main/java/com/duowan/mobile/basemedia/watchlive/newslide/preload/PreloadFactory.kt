/*
 * Keeps one PreloadManager per Activity in a shared map. createPreloadManager reuses the stored
 * manager or creates and binds a new one. releasePreloadManager unbinds and releases it, then
 * drops the entry.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload

import android.app.Activity

import com.yy.mobile.util.log.Logger

private const val TAG = "PreloadFactory"

object PreloadFactory {

    /**
     * Holds strong Activity references, so each entry stays until releasePreloadManager is called
     * for that activity.
     */
    private val managers = HashMap<Activity, PreloadManager>()

    fun createPreloadManager(activity: Activity): PreloadManager {
        Logger.info(TAG, "createPreloadManager called with: activity = $activity")
        if (managers[activity] != null) {
            return managers[activity]!!
        }
        val manager = PreloadManager()
        // Binds before storing, so every stored manager has already had onEventBind called.
        manager.onEventBind()
        managers[activity] = manager
        return manager
    }

    fun getPreloadManager(activity: Activity): PreloadManager? {
        val manager = managers[activity]
        Logger.info(TAG, "getPreloadManager called with: activity = $activity,manager: $manager")
        return manager
    }

    fun releasePreloadManager(activity: Activity) {
        Logger.info(TAG, "releasePreloadManager called with: activity = $activity")
        // Unbind runs before release; if no manager is stored, both calls are skipped and remove
        // does nothing.
        getPreloadManager(activity)?.onEventUnBind()
        getPreloadManager(activity)?.release()
        managers.remove(activity)
    }
}
