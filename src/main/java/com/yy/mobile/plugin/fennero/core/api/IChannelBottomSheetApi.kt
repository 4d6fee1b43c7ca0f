/*
 * Declares the bridge contract, extending BaseApi, for showing the room's bottom sheet menus and
 * for reading play entries and their red dot state. Each show method takes a Context and a
 * FragmentManager to place its menu. The list queries return PlayEntity values either as a
 * Flowable or directly, and the direct ones may return null. Red dot changes are announced through
 * noticeRedDotChange.
 */
package com.yy.mobile.plugin.fennero.core.api

import ServiceLocator2.ServiceLocator

import channelplay.ChannelPlayRequest

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.core.room.play.PlayEntity
import com.yy.core.room.play.PlayListEvent
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

import io.reactivex.Flowable

abstract class IChannelBottomSheetApi : BaseApi() {

    abstract fun showBottomMenuComponent(act: Context, manager: FragmentManager, bundle: Bundle)

    abstract fun showInteractionMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    )

    abstract fun showOperationMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle? = null
    )

    abstract fun showPlayCenterMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle
    )

    /**
     * Results come as a Flowable, so callers must subscribe to receive the list; gameType may be
     * left out, as it defaults to null.
     */
    abstract fun queryGameEntryAndRedDot(gameType: RoomGameType? = null): Flowable<List<PlayEntity>>

    abstract fun inWinHasRedPoint(playListEvent: PlayListEvent) : Boolean

    abstract fun noticeRedDotChange()

    /**
     * Kotlin evaluates the default roomDisplayType anew on each call. It is read from the
     * ITemplateManager service, and falls back to PC_SKILL when that service or its value is null.
     */
    abstract fun getChannelPlayRequest(
        isUsingBigStyle : Boolean,
        roomDisplayType: RoomDisplayType = ServiceLocator.getService(
            ITemplateManager::class.java)?.roomDisplayType ?: RoomDisplayType.PC_SKILL
    ): ChannelPlayRequest?

    abstract fun notifyExtraCommonPlayHideState(isHide : Boolean)

    abstract fun getPlayCenterList(): List<PlayEntity>?

    abstract fun getExtraCommonPlayHideState(): Boolean

    abstract fun getGameListByGameType(gameType: RoomGameType?) : List<PlayEntity>?

    /**
     * 点击了娱乐列表中的item
     */
    abstract fun clickGame(entryId : Int)
}
