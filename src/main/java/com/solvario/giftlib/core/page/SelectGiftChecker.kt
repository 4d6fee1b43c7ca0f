/*
 * Stores a selected gift for each tab in the GiftStore, together with the uids from
 * QuadeLioEngine.getSelectAlvoRio(). It forwards the gift to QuadeLioEngine only when that tab is
 * the store's current tab.
 */
package com.solvario.giftlib.core.page

import ServiceLocator2.ServiceLocator
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import gift.model.TabGiftCacheInfo

/**
 * 用于同步更新选中礼物所在的背包，页签的选中状态
 */
object SelectGiftChecker{

    fun getTAG():String{
        return TAG
    }

    fun handleGiftSelected(giftInfo: GiftShowInfo<*>?, giftTabEnum: GiftTabEnum?) {
        Logger.i(TAG, "onHandleGiftSelected ${giftInfo?.id}")
        // A null gift is logged and then ignored, and a null tab skips every store update.
        giftInfo ?: return
        val model = ServiceLocator.getService(GiftStore::class.java)
        if (giftTabEnum != null) {
            val micUids = QuadeLioEngine.getSelectAlvoRio().map { it.uid }
            model?.setSelectedGift(
                giftTabEnum,
                TabGiftCacheInfo(
                    giftTabEnum.type,
                    giftInfo,
                    micUids.toMutableList()
                )
            )
            // The store is looked up a second time here. A selection on a tab that is not current
            // is only cached, so the engine does not switch to it.
            if (ServiceLocator.getService(GiftStore::class.java)?.getCurrentTab()?.index == giftTabEnum.index) {
                QuadeLioEngine.onSelectedGift(giftInfo)
            }
        }
    }

    private val TAG = "SelectGiftChecker"
}
