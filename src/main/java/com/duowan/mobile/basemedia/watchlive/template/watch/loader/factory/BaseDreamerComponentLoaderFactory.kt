/*
 * Supplies the loaders a watch-live template needs: a normal loader, a root loader, an optional
 * source-video loader and a video loader. Each of these is built new on every call. Only the root
 * loader is kept: onCreateRootComponentLoader stores its new instance, and getRootComponentLoader
 * and the protected getter return that instance until it is replaced. Until
 * onCreateRootComponentLoader runs or a subclass sets a value, getRootComponentLoader returns
 * null. The class is open so subclasses can override the creators and reach the cache.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory

import app.dreamer.DefaultDreamerComponentLoader
import app.dreamer.DefaultVideoComponentLoader
import app.dreamer.NormalComponentLoader
import app.watchlive.loader.IDreamerComponentLoader
import app.watchlive.loader.INormalComponentLoader
import app.watchlive.loader.ISourceVideoComponentLoader
import app.watchlive.loader.IVideoComponentLoader
import app.watchlive.loader.OriginalVideoComponentLoader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

open class BaseDreamerComponentLoaderFactory : ComponentLoaderFactory {

    companion object {
        const val TAG = "BaseDreamerComponentLoaderFactory"
    }

    private var cachedRootComponentLoader: IDreamerComponentLoader? = null

    protected fun getCachedRootComponentLoader(): IDreamerComponentLoader? {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("getMIDreamerComponentLoader")
        )
        return cachedRootComponentLoader
    }

    /**
     * Accepts null, and then getRootComponentLoader returns null until onCreateRootComponentLoader
     * runs again.
     */
    protected fun setCachedRootComponentLoader(iDreamerComponentLoader: IDreamerComponentLoader?) {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("setMIDreamerComponentLoader", iDreamerComponentLoader)
        )
        cachedRootComponentLoader = iDreamerComponentLoader
    }

    override fun getRootComponentLoader(): IDreamerComponentLoader? {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("getRootComponentLoader")
        )
        return cachedRootComponentLoader
    }

    /**
     * isOriginal is only logged and has no effect on what this returns. Each call gives back a new
     * NormalComponentLoader that is not cached.
     */
    override fun onCreateNormalComponentLoader(isOriginal: Boolean): INormalComponentLoader {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("onCreateNormalComponentLoader", isOriginal)
        )
        Logger.info(TAG, "onCreateNormalComponentLoader")
        return NormalComponentLoader()
    }

    /**
     * isOriginal is ignored here. Each call replaces the cached loader, so after two calls the
     * cache holds the second instance.
     */
    override fun onCreateRootComponentLoader(isOriginal: Boolean): IDreamerComponentLoader? {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("onCreateRootComponentLoader", isOriginal)
        )
        Logger.info(TAG, "onCreateRootComponentLoader")
        cachedRootComponentLoader = DefaultDreamerComponentLoader()
        return cachedRootComponentLoader
    }

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): ISourceVideoComponentLoader? {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("onCreateSourceVideoComponentLoader", isOriginal)
        )
        Logger.info(TAG, "onCreateSourceVideoComponentLoader isOriginal:${isOriginal}")
        // The source-video loader is the only one that depends on isOriginal. When it is false the
        // result is null, so callers must cope with having no loader.
        return if (isOriginal) {
            OriginalVideoComponentLoader()
        } else {
            null
        }
    }

    override fun onCreateVideoComponentLoader(isOriginal: Boolean): IVideoComponentLoader {
        LogInjectManager.`info`(
            "Inject_BaseDreamerComponentLoaderFactory",
            arrayOf("onCreateVideoComponentLoader", isOriginal)
        )
        // Like the normal loader, this one is built new on every call, whatever isOriginal is.
        Logger.info(TAG, "onCreateVideoComponentLoader")
        return DefaultVideoComponentLoader()
    }
}
