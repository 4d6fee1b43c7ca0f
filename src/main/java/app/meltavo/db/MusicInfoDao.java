/*
 * Declares the storage operations for hot background music, downloaded and deleted music records,
 * the last played track, audio effects, and the effect shortcut and panel configs. Lists,
 * completions and existence answers arrive through the nested callback interfaces. Single lookups
 * come back as RxJava Maybe sources, which may complete without a value. Every callback parameter
 * except the one in isHotMusicExistedFromDb is marked nullable, so callers may pass null when they
 * don't need the result.
 */
package app.meltavo.db;

import ServiceLocator2.BaseGameApi;

import androidx.annotation.Nullable;

import app.meltavo.callback.BooleanCallback;
import app.meltavo.callback.MusicListCallback;
import app.meltavo.callback.VoidCallback;

import com.yy.common.meltavo.bean.AudioEffectInfo;
import com.yy.common.meltavo.bean.AudioEffectShortcutConfig;
import com.yy.common.meltavo.bean.AudioFloatWidgetStateConfig;
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord;
import com.yy.common.meltavo.bean.DownLoadedMusicRecord;
import com.yy.common.meltavo.bean.LastPlayMusicInfo;
import com.yy.common.meltavo.bean.MusicInfo;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Extends BaseGameApi, so any implementation must also satisfy that interface.
 */
public interface MusicInfoDao extends BaseGameApi {

    void init();

    /**
     * 保存 热门 bgm
     */
    void saveMusicInfo(List<MusicInfo> musicInfoList, @Nullable VoidCallback callback);

    /**
     * 热门bgm 自增id保存
     */
    void saveMusicInfoAutoGenerateId(List<MusicInfo> musicInfoList, @Nullable VoidCallback callback);

    /**
     * 热门bgm保存上次播放的音频
     */
    void saveLastPlayMusicInfo(LastPlayMusicInfo lastPlayMusic);

    /**
     * 保存音效信息
     */
    void saveAudioEffectInfo(List<AudioEffectInfo> musicInfos);

    /**
     * 保存音效快捷配置信息
     */
    void saveAudioEffectShortcutConfig(AudioEffectShortcutConfig config);

    /**
     * 保存音效面板配置
     */
    void saveAudioFloatWidgetStateConfig(AudioFloatWidgetStateConfig config);

    /**
     * 查询 热门 bgm
     */
    void queryMusicInfo(@Nullable MusicInfoListCallback callback);

    /**
     * 查询上次播放的 音频
     */
    Maybe<LastPlayMusicInfo> queryLastPlayMusicInfo(long loginUid);

    /**
     * 获取已下载的音效包
     */
    Maybe<List<AudioEffectInfo>> queryDownloadedAudioEffect();

    /**
     * 根据条件删除数据，需要带上检索的条件
     */
    void removeMusicInfoDeletedTableRecordFromDb(MusicInfo musicInfo, @Nullable CompletionCallback callback);

    /**
     * List form of the removal above, taking a single callback for the whole list.
     */
    void removeMusicInfoDeletedTableRecordFromDb(List<MusicInfo> musicInfoList, @Nullable CompletionCallback callback);

    /**
     * 删除音效信息
     */
    void deleteAudioEffectInfo(AudioEffectInfo musicInfo);

    /**
     * 批量删除热门本地数据
     */
    void batchDeleteLocalHotMusicInfo(List<MusicInfo> musicInfoList, @Nullable MusicListCallback callback);

    /**
     * 检查已下载的热门音频资源是否存在
     */
    void isExistedDownLoadedHotMusicInfoRecord(MusicInfo musicInfo, @Nullable DownloadedExistedCallback cb);

    /**
     * 判断热门音频是否已经存在
     */
    void isHotMusicExistedFromDb(MusicInfo musicInfo, RecordResultCallback callback);

    /**
     * 获取已下载所有热门资源
     */
    Maybe<List<MusicInfo>> queryHotMusic();

    /**
     * 批量删除已下载的热门音效数据,按登陆用户过滤
     */
    void batchDeleteAllDBHotMusicInfoByLoginUid(@Nullable BooleanCallback callback);

    /**
     * 获取已删除的热门资源
     */
    void getDeletedHotMusicInfoRecord(@Nullable DeletedRecordListCallback callback);

    /**
     * 保存已下载的热门音效数据
     */
    void saveOrUpdateDownLoadedHotMusicInfoRecord(List<MusicInfo> musicInfo, @Nullable VoidCallback callback);

    /**
     * 查询快捷键配置
     */
    Maybe<AudioEffectShortcutConfig> queryAudioEffectShortcutConfig(long loginUid);

    /**
     * 查询音效面板状态配置
     */
    Maybe<AudioFloatWidgetStateConfig> queryAudioFloatWidgetStateConfig(String key);

    interface MusicInfoListCallback {
        void onResult(List<MusicInfo> musicInfoList);
    }

    /**
     * Result holder for isHotMusicExistedFromDb: existed says whether a match was found, and
     * record holds the stored download record. Both fields are public and mutable, set by whoever
     * builds the object, and record stays null unless assigned.
     */
    class DownloadedRecordResult {
        public boolean existed;
        public DownLoadedMusicRecord record;
    }

    interface RecordResultCallback {
        void onResult(DownloadedRecordResult result);
    }

    /**
     * Signals completion only and carries no result.
     */
    interface CompletionCallback {
        void onResult();
    }


    /**
     * Receives the deleted-record list requested by getDeletedHotMusicInfoRecord.
     */
    interface DeletedRecordListCallback {
        void onResult(List<DeleteMusicInfoRecord> list);
    }

    interface ExistedCallback {
        void isExisted(Boolean isExisted);
    }

    /**
     * Passed to isExistedDownLoadedHotMusicInfoRecord; the answer is a boxed Boolean, so unboxing
     * a null answer throws.
     */
    interface DownloadedExistedCallback {
        void isExisted(Boolean isExisted);
    }

}
