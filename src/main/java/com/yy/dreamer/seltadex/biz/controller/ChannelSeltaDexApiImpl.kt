/*
 * Keeps a registry of top-panel fragment classes keyed by room type and, optionally, display type,
 * and looks one up for the room the template manager reports as current. putTopComponent fills two
 * maps and getPanelTopComponent reads them, so a registration only takes effect for lookups made
 * after it. Showing the component goes through a launcher found via DartsApi.
 */
package com.yy.dreamer.seltadex.biz.controller

import ServiceLocator2.ServiceLocator

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.seltadex.biz.ui.ChannelSeltaDexComponent
import com.yy.dreamer.seltadex.biz.ui.SeltaDexComponentLauncher
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.util.log.Logger

class ChannelSeltaDexApiImpl : IChannelSeltaDexApi() {
    private val TAG = "ChannelSeltaDexApiImpl"
    /**
     * Fallback per room type, used when no display-type entry matches.
     */
    private val mTopRoomTypeComponent: MutableMap<RoomType, Class<out Fragment?>> = LinkedHashMap()
    /**
     * Room type to display type to fragment class; checked before the fallback map.
     */
    private val mTopComponent: MutableMap<RoomType, MutableMap<RoomDisplayType, Class<out Fragment?>>> = LinkedHashMap()

    /**
     * Example: after put(A, null, X) and put(A, D1, Y), room A shown as D1 gives Y, any other
     * display type of A gives X, and a room type never registered gives null.
     */
    override fun getPanelTopComponent(): Class<out Fragment?>? {
        Logger.d(TAG, "getPanelTopComponent")
        val currentRoomType =
            ServiceLocator.get(ITemplateManager::class.java).roomType
        val currentRoomDisplayType =
            ServiceLocator.get(ITemplateManager::class.java).roomDisplayType
        Logger.d(TAG, "currentRoomType: $currentRoomType, currentRoomDisplayType: $currentRoomDisplayType")
        Logger.d(TAG, "mTopComponent: $mTopComponent，mTopRoomTypeComponent: $mTopRoomTypeComponent")
        val componentMap = mTopComponent[currentRoomType]
        val componentClass = componentMap?.get(currentRoomDisplayType)
        return componentClass ?: mTopRoomTypeComponent[currentRoomType]
    }

    override fun putTopComponent(
        roomType: RoomType,
        roomDisplayType: RoomDisplayType?,
        topComponent: Class<out Fragment?>
    ) {
        Logger.d(TAG, "putTopComponent roomType: $roomType, roomDisplayType: $roomDisplayType, topComponent: $topComponent")
        Logger.d(TAG, "mTopComponent: $mTopComponent")
        Logger.d(TAG, "mTopRoomTypeComponent: $mTopRoomTypeComponent")
        // A null display type registers the fallback for the whole room type; a repeated key
        // replaces the earlier class.
        if (roomDisplayType == null) {
            mTopRoomTypeComponent[roomType] = topComponent
        } else {
            // Adds to the existing inner map so other display types of this room type are kept;
            // otherwise a new inner map is created.
            if (mTopComponent.containsKey(roomType) && mTopComponent[roomType] != null) {
                mTopComponent[roomType]!![roomDisplayType] = topComponent
            } else {
                mTopComponent[roomType] = mutableMapOf(roomDisplayType to topComponent)
            }
        }
    }

    /**
     * The user card creator is set on ChannelSeltaDexComponent itself, not on one instance. It is
     * set even when no launcher is found, and null clears it.
     */
    override fun showSeltaDexComponent(context: Context, manager: FragmentManager, bundle: Bundle, userCardViewCreator: (() -> View)?) {
        // Nothing is shown when no launcher is registered.
        DartsApi.getDartsNullable(SeltaDexComponentLauncher::class.java)
            ?.showSeltaDexComponent(context, manager, bundle)
        ChannelSeltaDexComponent.setUserCardCenterViewCreator(userCardViewCreator)
    }

}
