/*
 * Receives player state changes with the non-null track concerned and an optional message.
 */
package meltavo.player

import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.musicplayer.MusicPlayerState

interface PlayerListener {

    fun onMusicPlayStateChange(state: MusicPlayerState, musicInfo: BaseMusicInfo, msg: String?)

}
