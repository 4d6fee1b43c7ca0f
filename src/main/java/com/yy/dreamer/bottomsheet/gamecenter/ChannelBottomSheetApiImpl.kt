/*
 * Backs the channel bottom-sheet API with two kinds of calls. Menu methods either delegate to a
 * MenuComponent obtained from DartsApi or open a dialog fragment through
 * FragmentUtils2.showSafeDialog. Game-center methods forward to the ChannelGameApi looked up from
 * ServiceLocator, doing a fresh lookup on each call and keeping no state of their own. When a
 * lookup yields null, the method falls back to Unit, false, null or an empty Flowable rather than
 * throwing. getPlayCenterList is the only method that reshapes data, merging the showType 1 and
 * showType 3 game lists.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import ServiceLocator2.ServiceLocator
import channelplay.ChannelPlayRequest

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import app.menu.MenuComponent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.play.PlayEntity
import com.yy.core.room.play.PlayListEvent
import com.yy.dreamer.bottomsheet.ui.ChannelMoreMenuComponentV2
import com.yy.dreamer.bottomsheet.ui.ChannelPlayCenterMenuComponent
import com.yy.dreamer.bottomsheet.ui.SkillChannelMoreMenuComponent
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.peiwan.util.FragmentUtils2

import io.reactivex.Flowable

class ChannelBottomSheetApiImpl : IChannelBottomSheetApi() {
    override fun showInteractionMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle?,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // With the safe call, if no MenuComponent is available the menu is not shown and the
        // dismiss listener passed here is never handed on.
        DartsApi.getDartsNullable(MenuComponent::class.java)
            ?.showInteractionMenuComponent(act, manager, bundle, onDismissListener)
    }

    override fun showOperationMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle?
    ) {
        DartsApi.getDartsNullable(MenuComponent::class.java)
            ?.showOperationMenuComponent(act, manager, bundle)
    }

    override fun showPlayCenterMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle
    ) {
        // The fragment tag is the component's class name, the same convention
        // showBottomMenuComponent uses for both of its menus.
        FragmentUtils2.showSafeDialog(
            act,
            manager,
            ChannelPlayCenterMenuComponent::class.java,
            "ChannelPlayCenterMenuComponent"
        )
    }

    override fun showBottomMenuComponent(
        activity: Context,
        manager: FragmentManager,
        bundle: Bundle
    ) {
        // Each flag is true only when ITemplateManager is found and reports true, so a missing
        // manager counts as false for all three and the default V2 menu is shown.
        val isZensaTra = ServiceLocator.getServiceNullable(ITemplateManager::class.java)?.isZensaTra() == true
        val isKtvRoom = ServiceLocator.getServiceNullable(ITemplateManager::class.java)?.isKtvRoom() == true
        val isMiniGameRoom = ServiceLocator.getServiceNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
        var cls: Class<*> = ChannelMoreMenuComponentV2::class.java
        var tag = "ChannelMoreMenuComponentV2"
        // One room type is enough: for example, a KTV room whose other two flags are false still
        // gets SkillChannelMoreMenuComponent.
        if (isZensaTra || isKtvRoom || isMiniGameRoom) {
            cls = SkillChannelMoreMenuComponent::class.java
            tag = "SkillChannelMoreMenuComponent"
        }
        FragmentUtils2.showSafeDialog(
            activity,
            manager,
            cls,
            tag
        )
    }

    /**
     * The elvis to Unit gives both branches the type Unit, so a missing service makes this a
     * no-op.
     */
    override fun noticeRedDotChange() = ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.noticeRedDotChange() ?: Unit

    override fun clickGame(entryId: Int) = ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.clickGame(entryId) ?: Unit

    override fun getGameListByGameType(gameType: RoomGameType?): List<PlayEntity>? =
        ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.getGameListByGameType(gameType)

    override fun notifyExtraCommonPlayHideState(isHide: Boolean) {
        ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.notifyExtraCommonPlayHideState(isHide)
    }

    override fun getExtraCommonPlayHideState(): Boolean {
        // Null from a missing service and an explicit false both map to false.
        return if (ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.getExtraCommonPlayHideState() == true) {
            true
        } else {
            false
        }
    }

    override fun inWinHasRedPoint(playListEvent: PlayListEvent): Boolean  =
        ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.inWinHasRedPoint(playListEvent) ?: false

    /**
     * Without the service, subscribers get a Flowable that completes at once with no items.
     */
    override fun queryGameEntryAndRedDot(gameType: RoomGameType?): Flowable<List<PlayEntity>> =
        ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.queryGameEntryAndRedDot(gameType) ?: kotlin.run {
            Flowable.empty<List<PlayEntity>>()
        }

    override fun getPlayCenterList(): List<PlayEntity>? {
        //是否展示默认模式的游戏
        val extraCommonPlayHideState =
            ServiceLocator.getServiceNullable(ChannelGameApi::class.java)
        // showType 1 is the default-mode list. toMutableList makes a new list, so the sort below
        // does not reorder the service's list, and a missing service leaves commonMode null, which
        // is returned as is.
        var commonMode : MutableList<PlayEntity>? = extraCommonPlayHideState?.getGameList(1)?.toMutableList()
        if (commonMode != null && commonMode.size > 1) {
            // Sorts ascending by showType, and the sort is stable, so entries with equal showType
            // keep the service's order.
            commonMode.sortWith(ShowType1Comparator())
        }
        // Reaching this block means the service was found, which is why getGameList(3) below needs
        // no safe call.
        if (extraCommonPlayHideState?.getExtraCommonPlayHideState() == true) {
            //true:在默认模式区域展示新厅玩法
            var newMode = ArrayList<PlayEntity>()
            // Games shown in the default area come first, then the default-mode games whose
            // entryId is not already present. Example: sorted list 3 gives entryIds 4 then 7,
            // sorted list 1 gives 4 then 9, and the result is 4, 7, 9 with the list-3 copy of 4
            // kept.
            var extraCommonPlayList = extraCommonPlayHideState.getGameList(3).toMutableList()
            if (extraCommonPlayList.size > 1) {
                extraCommonPlayList.sortWith(ShowType3Comparator())
            }
            newMode.addAll(extraCommonPlayList)
            // If the showType 1 list was null, the result holds only the showType 3 games.
            commonMode?.let {
                for (item in it) {
                    if (extraCommonPlayList.any { it.entity.entryId == item.entity.entryId }.not()) {
                        newMode.add(item)
                    }
                }
            }
            commonMode = newMode
        }
        return commonMode
    }

    override fun getChannelPlayRequest(
        isUsingBigStyle: Boolean,
        roomDisplayType: RoomDisplayType
    ): ChannelPlayRequest? =  ServiceLocator.getServiceNullable(ChannelGameApi::class.java)?.getChannelPlayRequest(isUsingBigStyle,roomDisplayType)

    /**
     * Orders ascending by showType; ShowType3Comparator below compares the same way.
     */
    private class ShowType1Comparator : Comparator<PlayEntity> {
        override fun compare(o1: PlayEntity, o2: PlayEntity) =
            compareValues(o1.entity.showType, o2.entity.showType)
    }

    private class ShowType3Comparator : Comparator<PlayEntity> {
        override fun compare(o1: PlayEntity, o2: PlayEntity) =
            compareValues(o1.entity.showType, o2.entity.showType)
    }
}
