/*
 * Keeps a single shared list of VideoParamsFactory instances and merges what they supply.
 * Registration ignores a factory that is already listed, so each one appears at most once, and
 * unregistration removes it. On every read, each of the three properties builds a new list by
 * concatenating the factories' contributions in registration order. Callers therefore see the
 * factories registered at that moment, but the list they get does not change afterwards.
 */
package com.yy.mobile.plugin.fennero.video

import com.yy.mobile.plugin.fennero.video.datareceiver.Receiver
import com.yy.mobile.util.log.Logger
import app.multivideo.MultiVideoStoreHandler as VideoParamStore
import app.player.verify.PlayerProvider as VideoPlayerParamProvider

object WatchLiveParamsRegister {

    private val factories = mutableListOf<VideoParamsFactory>()
    /**
     * Video data receivers of all registered factories
     */
    val dataReceivers: List<Receiver>
        get() {
            val receivers = mutableListOf<Receiver>()
            factories.forEach {
                receivers += it.videoDataReceivers
            }
            return receivers
        }

    /**
     * Video parameter stores of all registered factories
     */
    val paramStores: List<VideoParamStore>
        get() {
            val stores = mutableListOf<VideoParamStore>()
            factories.forEach {
                stores += it.videoParamStores
            }
            return stores
        }

    /**
     * Video player parameter providers of all registered factories
     */
    val paramProviders: List<VideoPlayerParamProvider>
        get() {
            val providers = mutableListOf<VideoPlayerParamProvider>()
            factories.forEach {
                val subList = it.videoPlayerParamProviders
                // This logs each factory's provider count on every read of this property.
                Logger.info(TAG, "factory: $it, size: ${subList.size}")
                providers += subList
            }
            return providers
        }

    fun registerFactory(factory: VideoParamsFactory) {
        Logger.info(TAG, "registerFactory $factory")
        // The membership check uses equals, so a factory equal to one already listed is not added.
        if (factory !in factories) {
            factories += factory
        }
    }

    fun unregisterFactory(factory: VideoParamsFactory) {
        Logger.info(TAG, "unregisterFactory $factory")
        // Removing a factory that was never registered leaves the list unchanged.
        factories -= factory
    }

    private const val TAG = "WatchLiveParamsRegister"
}
