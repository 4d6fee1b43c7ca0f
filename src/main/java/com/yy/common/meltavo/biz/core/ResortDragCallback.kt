/*
 * Once a drag reorder reports its outcome, a successful one saves the reordered list through the
 * downloaded music record service. ResortSaveCallback then applies the order to the core's
 * playlist after the save.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.callback.SuccessCallback
import app.meltavo.db.MusicInfoDao as DownloadedMusicRecordService
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator

class ResortDragCallback (
    private val musicList:MutableList<MusicInfo>,
    private val meltaVoCore: MeltaVoCoreImpl
) : SuccessCallback {
    /**
     * 是否成功
     */
    override fun isSuccessed(isSuccessed: Boolean) {
        Logger.info("MeltaVoCoreImpl", "onResortMusicInfo onItemDragStart isSuccessed:$isSuccessed")
        // A failed reorder is only logged: nothing is saved and the playlist keeps its old order.
        if (isSuccessed) {
            // If the service is not found, neither the save nor the playlist update happens.
            ServiceLocator.getService(
                DownloadedMusicRecordService::class.java
            )?.saveMusicInfo(musicList, ResortSaveCallback(musicList,meltaVoCore))
        }
    }
}
