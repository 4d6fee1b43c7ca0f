package music.player

import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.musicplayer.MusicPlayerState

/**
 * 播放器监听事件回调
 */
interface MusicPlayerListener {

    /**
     * 播放状态发生改变
     * @param state 播放器状态
     * @param musicInfo 自定义的音乐描述对象
     * @param msg 请求失败的错误信息，或者播放结束的描述消息等
     */
    fun onMusicPlayStateChange(state: MusicPlayerState, musicInfo: BaseMusicInfo, msg: String?)
}
