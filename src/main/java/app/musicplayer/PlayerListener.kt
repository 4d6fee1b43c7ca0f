/*
 * Callback that receives each playback state change with its track and an optional message.
 */
package app.musicplayer

import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.musicplayer.MusicPlayerState

interface PlayerListener {

    /**
     * 音频播放状态改变的通知
     */
    fun onMusicPlayStateChange(state: MusicPlayerState, musicInfo: BaseMusicInfo, msg: String?)
}
