/*
 * Declares the module contract for background music and sound effects in a room. List queries
 * return RxJava Observables. Deletes and saves report back through optional callbacks. Playback,
 * volume, play mode, effect shortcuts and floating widget state are read and set through paired
 * getters and setters. Only the signatures are shown here, so they alone fix what callers pass in
 * and get back.
 */
package app.meltavo.callback

import app.meltavo.db.MusicInfoDao.MusicInfoListCallback as HotMusicInfoResultCallback
import channel.SubChannelChangeEvent as SubChannelChangeArgs
import base.BaseModule
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.common.meltavo.bean.QueryHotMusicResult
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType
import io.reactivex.Observable

interface MeltaVoCore : BaseModule {
    /**
     * Hook named to run before a sub-channel change. Its argument is
     * channel.SubChannelChangeEvent, used here under a local alias.
     */
    fun onChangeSubChannelBefore(args: SubChannelChangeArgs)

    fun currentChannelHasPassWord(): Boolean

    /**
     * Paired with setRoomBizType. The getter returns a non-null type, so an implementation must
     * supply a value even before any set call.
     */
    fun getRoomBizType(): MeltaVoBizType

    fun setRoomBizType(type: MeltaVoBizType)

    /**
     * Paired with getMyPageMusicInfos, whose nullable return lets callers tell an absent list
     * apart from an empty one.
     */
    fun saveMyPageMusicInfos(list: List<MusicInfo>)

    fun getMyPageMusicInfos(): List<MusicInfo>?

    fun getDeleteRecords(): List<DeleteMusicInfoRecord>?

    /**
     * 用户上传音乐
     */
    fun queryUploadMusicList(): Observable<QueryHotMusicResult>

    /**
     * 保存用户上传音乐
     */
    fun saveUserUploadedMusicInfos(list: List<MusicInfo>)

    /**
     * Reads back what saveUserUploadedMusicInfos stores. The return is nullable, so callers must
     * handle null as well as an empty list.
     */
    fun getUserUploadedMusicInfos(): List<MusicInfo>?

    /**
     * 获取热门音乐
     */
    fun queryMusicList(
        page: Int,
        size: Int,
        search: String,
        type: Int
    ): Observable<QueryHotMusicResult>

    /**
     * 批量删除本地音乐
     */
    fun batchDeleteLocalMusic(list: List<MusicInfo>, resultCallback: MusicListCallback?)

    /**
     * 批量删除音乐
     */
    fun batchDeleteMusic(list: List<MusicInfo>, resultCallback: MusicListCallback?)

    /**
     * 下载音乐
     */
    fun downloadMusic(hotMusicInfo: MusicInfo)

    /**
     * 更新歌曲列表排序
     */
    fun onResortMusicInfo(list: List<MusicInfo>)

    /**
     * 更新歌曲播放模式
     */
    fun changeMusicPlayMode(mode: MusicPlayMode)

    /**
     * 获取当前音乐播放模式
     */
    fun getCurrentMusicPlayMode(): MusicPlayMode

    /**
     * 获取当前音量大小
     */
    fun getCurrentMusicPlayVolume(): Long

    /**
     * 设置当前音量大小
     */
    fun setCurrentMusicPlayVolume(volume: Long)

    /**
     * 获取当前播放歌曲状态
     */
    fun getCurrentPlayerState(): Int

    /**
     * 播放音乐
     */
    fun startPlayHotMusic(hotMusicInfo: MusicInfo)

    /**
     * 停止播放音乐
     */
    fun stopPlayHotMusic()

    /**
     * 暂停正在播放的音乐
     */
    fun pausePlayCurrentMusic()

    /**
     * 恢复播放当前音乐
     */
    fun resumePlayCurrentMusic()

    /**
     * 获取已缓存的音效列表
     */
    fun getCacheAudioEffectList(): List<AudioEffectInfo>

    /**
     * 获取正在下载的音乐列表
     */
    fun getInDownloadingMusicList(): List<MusicInfo>

    /**
     * 获取当前播放音乐信息
     */
    fun getCurrentPlayMusic(): MusicInfo?

    /**
     * 保存音效快捷键信息
     */
    fun saveAudioEffectShortcut(shortcutList: List<AudioEffectInfo>)

    /**
     * 批量保存本地音乐
     */
    fun batchSaveLocalMusic(list: List<MusicInfo>, resultCallback: VoidCallback?)

    /**
     * 显示 Bgm 音效弹板
     */
    fun showMeltaVoControlPanel(context: Context, fragmentManager: FragmentManager)

    /**
     * 音效下载
     */
    fun downloadAudioEffect(audioEffectInfo: AudioEffectInfo)

    /**
     * 上报 Agora 音乐播放
     */
    fun reportAgoraMusicPlay(songId: Long)

    /**
     * 获取音效快捷键
     */
    fun getAudioEffectShortcutList(): List<AudioEffectInfo>

    /**
     * 获取音效列表
     */
    fun queryAudioEffectList(): Observable<QueryAudioEffectResult>

    /**
     * 播放音效
     */
    fun startPlayAudioEffect(audioEffectInfo: AudioEffectInfo)

    /**
     * 停止音效
     */
    fun stopPlayAudioEffect()

    /**
     * 创建音效快捷键浮层
     */
    fun createAudioEffectShortcutFloatingView(context: Context): View

    /**
     * 设置是否需要上报浮窗曝光
     */
    fun setNeedReportFloatingViewShow(needShow: Boolean)

    /**
     * 获取是否需要上报浮窗曝光
     */
    fun isNeedReportFloatingViewShow(): Boolean


    /**
     * 保存浮窗打开的状态
     */
    fun saveFloatingWidgetOpenStatus(
        newStatus: AudioEffectFloatWidgetState,
        needExpand: Boolean? = null
    )

    /**
     * 获取浮窗状态
     */
    fun getFloatingWidgetOpenStatus(): AudioEffectFloatWidgetState

    /**
     * startLive and stopLive form a pair that takes no arguments and returns nothing, so any state
     * they change is held by the implementation.
     */
    fun startLive()

    fun stopLive()

    /**
     * Separate from stopPlayHotMusic and stopPlayAudioEffect. The signature alone does not say
     * which playback this one ends.
     */
    fun stopPlay()

    /**
     * Looks up local music by md5. A null result means no MusicInfo is returned for that hash.
     */
    fun getLocalMusicInfoByMd5(md5: String): MusicInfo?

    fun getCurrentMusicPlayProgress(): Pair<Long, Long?>

    /**
     * The list arrives through MusicInfoDao.MusicInfoListCallback, aliased here, rather than as a
     * return value.
     */
    fun getMusicPlayList(iHotMusicInfoResultCallback: HotMusicInfoResultCallback)

    fun playNextHotMusic()

    /**
     * Boolean check that sits beside getCurrentPlayerState, which reports player state as an Int.
     */
    fun isBgmPlaying():Boolean
}
