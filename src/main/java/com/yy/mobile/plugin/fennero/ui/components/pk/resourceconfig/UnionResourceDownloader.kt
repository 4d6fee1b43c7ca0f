/*
 * Keeps one process-wide resource config pulled through Publess and preloads its five SVGA
 * animations. getConfig hands back the cached value and calls download while the config is
 * incomplete. download pulls whenever Publess reports Ready. Each successful pull replaces the
 * cache and is offered to the preload.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig

import com.example.configcenter.Publess
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

object UnionResourceDownloader {
    const val TAG = "UnionResourceDownLoader"
    private var config: UnionResourceConfig? = null

    /**
     * Returns true when the config or its data is null, or when any of the five URLs is null or
     * empty, so a null config counts as missing.
     */
    private fun isConfigDataMissing(res: UnionResourceConfig?): Boolean {
        return res?.data?.pkStateDraw.isNullOrEmpty()
            || res?.data?.pkStateVictory.isNullOrEmpty()
            || res?.data?.pktStartCountdown.isNullOrEmpty()
            || res?.data?.pkStateDefeated.isNullOrEmpty()
            || res?.data?.pkLightning.isNullOrEmpty()
    }

    /**
     * With no complete config yet, this starts a download and still returns the current config now.
     * Only the first call adds a state subscription.
     */
    fun getConfig(): UnionResourceConfig? {
        if (isConfigDataMissing(config)) {
            Logger.debug(TAG, "get config retry download")
            download()
        }
        return config
    }
    /**
     * Writes the cache directly; the next successful pull replaces whatever was set here.
     */
    fun setConfig(config: UnionResourceConfig?) {
        this.config = config
    }

    // SVGA resources are preloaded only once per process
    private val preLoaderStart = AtomicBoolean(false)
    /**
     * An incomplete config returns before the flag is touched, so a later complete pull can still
     * start the preload.
     */
    private fun preLoaderSvgaResource(res: UnionResourceConfig) {
        if (isConfigDataMissing(res)) {
            return
        }
        // getAndSet lets only one caller through even if pulls finish concurrently; configs
        // arriving later with different URLs are not preloaded.
        if (preLoaderStart.getAndSet(true)) {
            return
        }
        val parser = SVGAParser.shareParser()
        val context = AppContextHolder.getInstance().appContext
        parser.init(context)
        val callback = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Logger.debug(TAG, "download finish $videoItem")
            }

            override fun onError() {
                Logger.warn(TAG, "download res onError ")
            }
        }
        // The check above has confirmed all five URLs are non-empty. Each one is decoded with the
        // shared callback, whose results are only logged.
        res.data.pkStateDraw?.let {
            parser.decodeFromURL(URL(it), callback)
        }
        res.data.pkStateVictory?.let {
            parser.decodeFromURL(URL(it), callback)
        }
        res.data.pktStartCountdown?.let {
            parser.decodeFromURL(URL(it), callback)
        }
        res.data.pkStateDefeated?.let {
            parser.decodeFromURL(URL(it), callback)
        }
        res.data.pkLightning?.let {
            parser.decodeFromURL(URL(it), callback)
        }
    }

    private fun downloadReally() {
        Publess.of(UnionResourceConfig::class.java).pull()
            .subscribe({
                Logger.debug(TAG, "download finish $it")
                // An incomplete config is still stored below; a later getConfig call pulls again.
                config = it
                preLoaderSvgaResource(it)
            }, {
                Logger.warn(TAG, "download UnionResourceConfig error $it")
            })
    }

    /**
     * stateSubscribed guards the single Publess state subscription. publessReady holds whether the
     * last emission was Ready; it is written by the subscription and read by later callers, hence
     * volatile.
     */
    private val stateSubscribed = AtomicBoolean(false)
    @Volatile
    private var publessReady = false

    fun download() {
        // On repeat calls, pull at once only if Ready was last seen; otherwise the existing
        // subscription pulls when Ready arrives.
        if (stateSubscribed.getAndSet(true)) {
            if (publessReady) {
                downloadReally()
            }
            return
        }
        // Every Ready emission triggers a new pull, so the cache can be refreshed more than once.
        Publess.state.subscribe {
            Logger.info(TAG, "publess state=$it ")
            publessReady = it == Publess.State.Ready
            if (it == Publess.State.Ready) {
                downloadReally()
            }
        }
    }
}
