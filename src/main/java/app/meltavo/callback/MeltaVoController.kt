package app.meltavo.callback

import ServiceLocator2.BaseGameApi

import channel.SubChannelChangeEvent

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import app.meltavo.db.MusicInfoDao

import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.common.meltavo.bean.QueryHotMusicResult
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType

import io.reactivex.Observable

/**
 * Also a BaseGameApi, so implementations must meet that contract too. Several calls hand back
 * results without returning them. getMusicPlayList answers through a
 * MusicInfoDao.MusicInfoListCallback. The batch save and delete calls answer through callbacks,
 * and callers may pass null for those when they need no result. The query calls return RxJava
 * Observables.
 */
interface MeltaVoController : BaseGameApi {

    /**
     * 音乐播放控制
     */
    /** 获取音乐播放列表,[iHotMusicInfoResultCallback]为回调结果 */
    fun getMusicPlayList(iHotMusicInfoResultCallback: MusicInfoDao.MusicInfoListCallback)

    /** 获取当前播放音乐 */
    fun getCurrentPlayMusic(): MusicInfo?

    /** 重新排序歌单 */
    fun onResortMusicInfo(list: List<MusicInfo>)

    /** 获取当前的音乐播放模式 */
    fun getCurrentMusicPlayMode(): MusicPlayMode

    /** 改变当前的音乐播放模式 [newMusicPlayMode] 为新的播放模式 | MusicPlayMode */
    fun changeMusicPlayMode(newMusicPlayMode: MusicPlayMode)

    /** 播放下一首热门音乐*/
    fun playNextHotMusic()

    /** 开始播放热门音乐 [hotMusicInfo] 为当前播放音乐 | MusicInfo*/
    fun startPlayHotMusic(hotMusicInfo: MusicInfo)

    /** 停止播放热门音乐 */
    fun stopPlayHotMusic()

    /** 停止播放 */
    fun stopPlay()

    /** 暂停播放当前音乐 */
    fun pausePlayCurrentMusic()

    /** 恢复播放当前音乐 */
    fun resumePlayCurrentMusic()

    /** 上报Agora的音乐播放事件, [songId] 为歌曲Id | Long*/
    fun reportAgoraMusicPlay(songId: Long)

    /**
     * 下载音乐
     * @param hotMusicInfo 音乐信息 | MusicInfo
     */
    fun downloadMusic(hotMusicInfo: MusicInfo)

    /** 获取下载中的音乐列表*/
    fun getInDownloadingMusicList(): List<MusicInfo>

    /** 获取当前播放音乐进度*/
    fun getCurrentMusicPlayProgress(): Pair<Long, Long>

    /** 获取当前播放音乐的播放音量*/
    fun getCurrentMusicPlayVolume(): Long

    /** 设置当前播放音乐的播放音量*/
    fun setCurrentMusicPlayVolume(volume: Long)

    /** 获取当前播放器状态*/
    fun getCurrentPlayerState(): Int

    /** 获取当前房间的房间类型 */
    fun getRoomBizType(): MeltaVoBizType

    /** 设置当前房间的房间类型 */
    fun setRoomBizType(bizType: MeltaVoBizType)

    /** 当前音乐是不是正在播放的状态 */
    fun isBgmPlaying(): Boolean

    /** 查询音频特效列表接口 */
    fun queryAudioEffectList(): Observable<QueryAudioEffectResult>

    /**
     * 用户自己上传的歌单
     */
    fun getUserUploadedMusicInfos(): List<MusicInfo>?

    /** 保存用户上传的音乐 */
    fun saveUserUploadedMusicInfos(musicInfos: List<MusicInfo>)


    /**
     * 用户我的歌单
     */
    fun getMyPageMusicInfos(): List<MusicInfo>?


    /** 保存我的音乐列表 musicInfos 为音乐列表*/
    fun saveMyPageMusicInfos(musicInfos: List<MusicInfo>)

    /**
     * 显示直播bgm控制面板
     * @param context 为上下文 | Context
     * @param fragmentManager 为fragmentManager | FragmentManager
     */
    fun showMeltaVoControlPanel(context: Context, fragmentManager: FragmentManager)

    /**
     *  获取当前频道是否有密码
     *  true 有密码
     *  false 无密码
     */
    fun currentChannelHasPassWord(): Boolean

    /** 查询bgm音乐列表， [page] 为分页的当前页面，[size] 为单页面的个数，[search] 为搜索内容，[type] 为列表类型 */
    fun queryMusicList(page: Int, size: Int, search: String, type: Int): Observable<QueryHotMusicResult>

    /** 查询用户上传的音乐列表 */
    fun queryUploadMusicList(): Observable<QueryHotMusicResult>

    /** 获取删除记录 */
    fun getDeleteRecords(): List<DeleteMusicInfoRecord>?

    /** 切换子频道之前
     * @param subChannelChangeEvent 子频道变更的信息 | SubChannelChangeEvent
     */
    fun onChangeSubChannelBefore(subChannelChangeEvent: SubChannelChangeEvent)

    /** 开始直播 */
    fun startLive()

    /** 结束直播 */
    fun stopLive()

    /** 开始音效播放 [audioEffectInfo] 为音效信息 | AudioEffectInfo*/
    fun startPlayAudioEffect(audioEffectInfo: AudioEffectInfo)

    /** 停止音效播放 */
    fun stopPlayAudioEffect()

    /** 下载音效 */
    fun downloadAudioEffect(audioEffectInfo: AudioEffectInfo)

    /** 批量删除本地音乐([musicList]) */
    fun batchDeleteLocalMusic(musicList: List<MusicInfo>, resultCallback: MusicListCallback?)

    /** 批量保存本地音乐，[musicList]为音乐列表*/
    fun batchSaveLocalMusic(musicList: List<MusicInfo>, resultCallback: VoidCallback?)

    /** 批量删除音乐([musicList]) */
    fun batchDeleteMusic(musicList: List<MusicInfo>, resultCallback: MusicListCallback?)

    /** 查询bgm下载的本地文件，通过md5查询 */
    fun getLocalMusicInfoByMd5(md5: String): MusicInfo?

    /** 获取快捷音效列表 */
    fun getAudioEffectShortcutList(): List<AudioEffectInfo>

    /** 存储快捷功能列表音效 */
    fun saveAudioEffectShortcut(audioEffectFloatList: List<AudioEffectInfo>)

    /** 获取缓存的音效列表 */
    fun getCacheAudioEffectList(): List<AudioEffectInfo>

    /** 获取悬浮窗的状态 */
    fun getFloatingWidgetOpenStatus(): AudioEffectFloatWidgetState

    /**
     * 直播间的音频特效悬浮窗状态
     * @param newStatus 需更改的状态 | AudioEffectFloatWidgetState
     * @param needExpand 是否需要打开 | Boolean
     */
    fun saveFloatingWidgetOpenStatus(newStatus: AudioEffectFloatWidgetState, needExpand: Boolean? = null)

    /** 生成音效快捷悬浮窗view */
    fun createAudioEffectShortcutFloatingView(context: Context): View

    /**
     * 上报声音播放的悬浮窗状态 | Boolean
     */
    fun isNeedReportFloatingViewShow(): Boolean

    /**
     * 设置上报声音播放的悬浮窗状态 [isNeedReportFloatingViewShow] 是否需要上报 | Boolean
     */
    fun setNeedReportFloatingViewShow(isNeedReportFloatingViewShow: Boolean)

}
