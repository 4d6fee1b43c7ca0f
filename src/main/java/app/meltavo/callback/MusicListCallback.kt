/*
 * Result listener for the batch delete calls: a MusicInfo list on success, otherwise the
 * Throwable.
 */
package app.meltavo.callback

import com.yy.common.meltavo.bean.MusicInfo

interface MusicListCallback {
    fun onSuccess(musicInfo: List<MusicInfo>)
    fun onError(e:Throwable)
}
