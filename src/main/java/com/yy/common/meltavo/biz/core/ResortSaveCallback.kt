/*
 * Finishes a reorder: after the save succeeds, the core's hot playlist is replaced with musicList
 * in its new order and ReservedEvent2 is posted.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.event.ReservedEvent2
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import app.meltavo.callback.VoidCallback

class ResortSaveCallback(
    private val musicList:MutableList<MusicInfo>,
    private val meltaVoCore: MeltaVoCoreImpl
) : VoidCallback {
    override fun onSuccess() {
        Logger.info("MeltaVoCoreImpl", "onResortMusicInfo saveMusicInfo onSuccess")
        // Copying first keeps the order intact even if musicList is the playlist object itself,
        // which clear() would otherwise empty before addAll.
        val resortMusicInfoList: MutableList<MusicInfo> = mutableListOf()

        for (info in musicList) {
            resortMusicInfoList.add(info)
        }
        meltaVoCore.hotMusicPlayList.clear()
        meltaVoCore.hotMusicPlayList.addAll(resortMusicInfoList)

        // The event carries no data, so listeners must read the new order from the core.
        EventBus.getDefault().post(
                ReservedEvent2()
        )
    }

    /**
     * The playlist keeps its old order, and the caller is not told of the failure.
     */
    override fun onError(throwable: Throwable) {
        Logger.info("MeltaVoCoreImpl", "onResortMusicInfo saveMusicInfo onError")
    }
}
