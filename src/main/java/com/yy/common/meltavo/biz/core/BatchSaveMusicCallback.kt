/*
 * After a batch save succeeds, each saved track is registered in the core's id and md5 maps and
 * placed in the hot playlist, then callback is notified. An error is only forwarded and leaves the
 * core untouched.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.callback.VoidCallback
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.ListUtil

class BatchSaveMusicCallback(
    val musicList: MutableList<out MusicInfo>,
    val meltaVoCore: MeltaVoCoreImpl,
    val callback: VoidCallback?
) : VoidCallback {
    override fun onSuccess() {
        if (!ListUtil.isEmpty(musicList)) {
            for (music in musicList) {
                meltaVoCore.localMusicById[music.id] = music
                meltaVoCore.localMusicByMd5[music.md5] = music
                // A track already in the list is replaced in place and keeps its position. A new
                // track goes to the front, so saving new [A, B] into [C] gives [B, A, C].
                if (meltaVoCore.hotMusicPlayList.contains(music)) {
                    val index = meltaVoCore.hotMusicPlayList.indexOf(music)
                    meltaVoCore.hotMusicPlayList[index] = music
                } else {
                    meltaVoCore.hotMusicPlayList.add(0, music)
                }
            }
        }
        // Called even when the list is empty.
        callback?.onSuccess()
    }

    override fun onError(throwable: Throwable) {
        callback?.onError(throwable)
    }
}
