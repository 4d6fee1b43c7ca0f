/*
 * Picks the gift panel tab to show when the panel opens. It reuses the tab remembered by the
 * GiftStore service when the room allows it, and otherwise falls back to GiftTabEnum.Gift.
 * getLastMemoryTab only logs and delegates to the private selector, which branches on the room
 * type.
 */
package com.solvario.giftlib.core.tab

import ServiceLocator2.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore

object GiftTabRecord {
    val TAG = "GiftTabRecord"

    private fun onGetLastGiftTabNum(roomType: RoomType): GiftTabEnum {
        LogInjectManager.info("Inject_GiftTabRecord", "onGetLastGiftTabNum", roomType)
        var tab: GiftTabEnum?
        when (roomType) {
            // Love rooms reuse the stored tab, except that Graffiti becomes Gift. A missing store
            // or tab also gives Gift.
            RoomType.ROOM_LOVE -> {
                tab = ServiceLocator.get(GiftStore::class.java)?.getCurrentTab()
                if (tab == null || tab == GiftTabEnum.Graffiti) {
                    tab = GiftTabEnum.Gift
                }
                Logger.info(TAG, "getLastMemoryTab() $roomType called return tab: $tab")
                return tab
            }
            // IM reuses any stored tab. A null result falls through to the default at the end.
            RoomType.IM -> {
                tab = ServiceLocator.get(GiftStore::class.java)?.getCurrentTab()
                Logger.info(TAG, "getLastMemoryTab() $roomType called return tab: $tab")
                if (tab != null) {
                    return tab
                }
            }
            else -> {
                // This checks the template manager's room type, not the roomType argument. With no
                // template manager, or a non-voice template, the stored tab is ignored.
                if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.roomType == RoomType.ROOM_VOICE) {
                    tab = ServiceLocator.get(GiftStore::class.java)?.getCurrentTab()
                    Logger.info(TAG, "getLastMemoryTab()" + roomType + " called return tab: " + tab)
                    if (tab != null) {
                        return tab
                    }
                }
            }
        }

        // Reached by IM with no stored tab, and by other rooms that are not voice rooms or have no
        // stored tab.
        return GiftTabEnum.Gift
    }

    fun getLastMemoryTab(roomType: RoomType): GiftTabEnum {
        LogInjectManager.info("Inject_GiftTabRecord", "getLastMemoryTab", roomType)
        Logger.info(TAG, "getLastMemoryTab")
        return onGetLastGiftTabNum(roomType)
    }
}
