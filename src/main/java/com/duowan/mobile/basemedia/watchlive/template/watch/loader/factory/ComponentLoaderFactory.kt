/*
 * Contract for per-template factories: one root loader plus normal, video and source-video
 * loaders, each built with the isOriginal flag. ComponentLoaderRegister links the children under
 * the root.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory

import app.watchlive.component.NormalLiveTemplate
import app.watchlive.component.SourceVideoLiveTemplate
import app.watchlive.component.VideoLiveTemplate
import app.watchlive.component.WatchLiveTemplate

/**
 * Component loader 工厂，用于给不同的Template类型创建Component
 */
interface ComponentLoaderFactory {
    /**
     * ComponentLoaderRegister.unregister reaches the root through this in order to destroy it.
     */
    fun getRootComponentLoader(): WatchLiveTemplate?

    fun onCreateRootComponentLoader(isOriginal: Boolean): WatchLiveTemplate?

    fun onCreateNormalComponentLoader(isOriginal: Boolean): NormalLiveTemplate

    fun onCreateVideoComponentLoader(isOriginal: Boolean): VideoLiveTemplate

    fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoLiveTemplate?

}
