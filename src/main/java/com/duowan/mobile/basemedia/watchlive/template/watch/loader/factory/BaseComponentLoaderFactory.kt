/*
 * Fallback ComponentLoaderFactory that builds generic loaders for templates no specialised factory
 * claims. It keeps the root loader so getRootComponentLoader can return it later. The normal,
 * video and source-video loaders are made fresh on each call and not kept. isOriginal matters only
 * for the source-video loader.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory

import app.watchlive.base.DefaultDreamerComponentLoader
import app.watchlive.base.DefaultVideoComponentLoader
import app.watchlive.base.DefaultWatchLiveComponent
import app.watchlive.component.NormalLiveTemplate
import app.watchlive.component.OriginalVideoComponentLoader
import app.watchlive.component.SourceVideoLiveTemplate
import app.watchlive.component.VideoLiveTemplate
import app.watchlive.component.WatchLiveTemplate
import com.yy.mobile.util.log.Logger

/**
 * 基础包的Component loader Factory，用于给dreamer base创建Component
 */
open class BaseComponentLoaderFactory : ComponentLoaderFactory {

    /**
     * Null until onCreateRootComponentLoader runs; protected, so subclasses can read or replace
     * it.
     */
    protected var mRootComponentLoader: WatchLiveTemplate? = null

    override fun getRootComponentLoader(): WatchLiveTemplate?{
        return mRootComponentLoader
    }

    /**
     * Each call overwrites the stored root with a new DefaultDreamerComponentLoader, so an earlier
     * root is no longer reachable here.
     */
    override fun onCreateRootComponentLoader(isOriginal: Boolean): WatchLiveTemplate?{
        Logger.info(TAG, "onCreateRootComponentLoader")
        mRootComponentLoader = DefaultDreamerComponentLoader()
        return mRootComponentLoader
    }

    override fun onCreateNormalComponentLoader(isOriginal: Boolean): NormalLiveTemplate {
        Logger.info(TAG, "onCreateNormalComponentLoader")
        return DefaultWatchLiveComponent()
    }

    override fun onCreateVideoComponentLoader(isOriginal: Boolean): VideoLiveTemplate {
        Logger.info(TAG, "onCreateVideoComponentLoader")
        return DefaultVideoComponentLoader()
    }

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoLiveTemplate? {
        Logger.info(TAG, "onCreateSourceVideoComponentLoader isOriginal:$isOriginal")
        // When isOriginal is false this returns null, and the video loader then gets no
        // source-video loader.
        return if (isOriginal)
            OriginalVideoComponentLoader()
        else null
    }

    companion object {
        const val TAG = "BaseDreamerComponentLoaderFactory"
    }

}
