/*
 * Routes requests to show or remove a multi-person game's status layer and seats inside a fragment
 * container. The two load entry points first filter by game type. Each interface method then runs
 * inside PluginLauncher.runWithPlugin for the DreamerMultiVideo plugin and forwards its same
 * arguments to whatever MultiVideoComponent DartsApi returns. The unload calls skip the game-type
 * check entirely.
 */
package com.duowan.mobile.dispatcher.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.duowan.mobile.dispatcher.model.isSpecialGameType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger

private const val TAG = "GameComponentLoader"

/**
 * A stateless singleton shared by every caller; it implements MultiVideoComponent by handing each
 * call to the looked-up implementation.
 */
object GameComponentLoader : MultiVideoComponent {

    fun loadLayer(gameType: Int, fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?) {
        Logger.info(TAG, "loadGameComponentLayer $gameType")
        // Only game types accepted by isSpecialGameType are loaded; any other type just logs a
        // warning and nothing is added to the container.
        if (gameType.isSpecialGameType()) {
            // The bundle is passed on exactly as given, so a null stays null on this path, unlike
            // the seat path.
            onLoadMultiVideoLayer(fragmentManager, containerId, bundle)
        } else {
            Logger.warn(TAG, "暂不支持玩法")
        }
    }

    fun loadSeat(gameType: Int, fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?) {
        Logger.info(TAG, "loadGameComponentSeat $gameType")
        if (gameType.isSpecialGameType()) {
            // A null bundle becomes a fresh empty one so the game type can always be attached; a
            // non-null bundle is the caller's own object and is changed in place.
            val bundleNullNew = bundle ?: Bundle()
            // For example, gameType 5 reaches the seat component as a "game_type" entry holding 5.
            bundleNullNew.putInt("game_type", gameType)
            onLoadMultiVideoSeat(fragmentManager, containerId, bundleNullNew)
        } else {
            Logger.warn(TAG, "暂不支持玩法")
        }
    }

    override fun onLoadMultiVideoLayer(fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?) {
        PluginLauncher.runWithPlugin(DreamerPlugin.DreamerMultiVideo) {
            Logger.info(TAG, "onLoadMultiVideoLayer")
            // If DartsApi has no MultiVideoComponent, the ?. call makes the request a no-op,
            // leaving only the log line as a trace.
            DartsApi.getDartsNullable(MultiVideoComponent::class.java)
                ?.onLoadMultiVideoLayer(fragmentManager, containerId, bundle)
        }
    }

    override fun onLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?) {
        PluginLauncher.runWithPlugin(DreamerPlugin.DreamerMultiVideo) {
            Logger.info(TAG, "onLoadMultiVideoSeat")
            DartsApi.getDartsNullable(MultiVideoComponent::class.java)
                ?.onLoadMultiVideoSeat(fragmentManager, containerId, bundle)
        }
    }

    /**
     * Unlike the other forwards, this one writes no log line, so an unload leaves no trace in the
     * log.
     */
    override fun onUnloadMultiVideo(fragmentManager: FragmentManager, containerId: Int) {
        PluginLauncher.runWithPlugin(DreamerPlugin.DreamerMultiVideo) {
            DartsApi.getDartsNullable(MultiVideoComponent::class.java)
                ?.onUnloadMultiVideo(fragmentManager, containerId)
        }
    }

    override fun unLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId: Int) {
        PluginLauncher.runWithPlugin(DreamerPlugin.DreamerMultiVideo) {
            Logger.info(TAG, "unLoadMultiVideoSeat")
            DartsApi.getDartsNullable(MultiVideoComponent::class.java)
                ?.unLoadMultiVideoSeat(fragmentManager, containerId)
        }
    }
}
