/*
 * Keeps the music, audio-effect and per-user settings tables of a local SQLite database through
 * ORMLite DAOs, and creates or migrates the schema to version 5 in init. Each data method puts its
 * DAO work in a Consumer and hands it to executeDbTask, which turns the base class's execute
 * callbacks into an RxJava Maybe. Query methods return that Maybe, while save and delete methods
 * subscribe to it themselves and report through optional callbacks. Music rows and deletion
 * records are scoped to the uid from LoginHelper. Downloaded files carry a retain count that saves
 * raise and deletes lower, and locally added music gets ids from a descending counter saved in
 * preferences.
 */
package com.yy.common.meltavo.biz.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import app.meltavo.callback.BooleanCallback;
import app.meltavo.callback.MusicListCallback;
import app.meltavo.callback.VoidCallback;
import app.meltavo.db.MusicInfoDao;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.meltavo.bean.AudioEffectInfo;
import com.yy.common.meltavo.bean.AudioEffectShortcutConfig;
import com.yy.common.meltavo.bean.AudioFloatWidgetStateConfig;
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord;
import com.yy.common.meltavo.bean.DownLoadedMusicRecord;
import com.yy.common.meltavo.bean.HotMusicInfo;
import com.yy.common.meltavo.bean.LastPlayMusicInfo;
import com.yy.common.meltavo.bean.MusicInfo;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.ImageCacheUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.CoreError;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.db.DbCoreException;
import com.garvato.core.db.DbHelper;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.DbResult;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.VideoPlayStatusEvent;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @Description 本地数据库操作
 */
@SuppressLint("CheckResult")
@DartsRegister(dependent = MusicInfoDao.class)
public final class MeltaVoDbImpl extends AbstractBaseCore implements MusicInfoDao {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "MeltaVoDb";

    /**
     * Schema versions that onDbUpgrade tells apart; only DB_VERSION_5 is passed to the helper, so
     * it is the current schema and the lower values name the older schemas that an upgrade can
     * start from.
     */
    private static final int DB_VERSION_1 = 1;
    private static final int DB_VERSION_2 = 2;
    private static final int DB_VERSION_3 = 3;

    /**
     * Databases at this version already have every table except the float-widget state table, but
     * their music table lacks the music_type and extendInfo columns.
     */
    private static final int DB_VERSION_4 = 4;

    //db版本5,音频悬浮窗状态记录,AudioFloatWidgetStateConfig
    private static final int DB_VERSION_5 = 5;

    /**
     * Name of the database file, passed to DbManager together with the name of its worker thread.
     */
    private static final String DB_FILE_NAME = "MeltaVoDb.db";

    /**
     * Created once in init and then handed to the base class through setDbManager; the null check
     * in init keeps a second init call from building another manager.
     */
    private DbManager dbManager;

    /**
     * Preferences key under which the last generated local music id is stored, so that numbering
     * continues across restarts.
     */
    private static final String KEY_LOCAL_MUSIC_ID = "key_local_music_id";

    /**
     * Last id handed out to locally added music; it only counts down from 0, so the ids it
     * produces are negative, for example -1, -2, -3. It is loaded in init and written back after
     * every generation batch.
     */
    private long localMusicId = 0;


    /**
     * Builds the database manager on the first call, opens it, registers it with the base class
     * and restores the local id counter; later calls do nothing because dbManager is no longer
     * null.
     */
    @Override
    public void init() {
        if (dbManager == null) {
            final Context context = AppContextHolder.getInstance().getContext();
            (dbManager = new DbManager("MeltaVoDbThread", DB_FILE_NAME) {
                // Called with the database name to use; it closes any helper that is already open
                // and builds a new one for that name at schema version 5.
                @Override
                public void createDbHelper(final String dbName) {
                    // Without a name no helper is built, and any helper that is already open is
                    // left untouched.
                    if (dbName == null) {
                        return;
                    }
                    // Closing the previous helper first means only one open helper is held at a
                    // time when the database is switched.
                    if (dbHelper != null) {
                        Logger.i(TAG, "DbManager, close previous MeltaVo db: " + dbHelper.getDbName());
                        closeDbHelper();
                    }
                    Logger.i(TAG, "MeltaVoDb createDbHelper for " + dbName);
                    dbHelper = new DbHelper(context, dbName, DB_VERSION_5) {
                        // Runs for a brand-new database file and creates all eight tables at the
                        // current schema. Because all the calls share one try block, a
                        // SQLException on one table skips every table after it and is only logged.
                        @Override
                        protected void onDbCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
                            Logger.i(TAG, "onDbCreate database name = %s", dbName);
                            // createTableIfNotExists makes each step harmless when the table
                            // already exists.
                            try {
                                //如果新增表，直接在这里连接创建
                                TableUtils.createTableIfNotExists(connectionSource, AudioEffectInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, HotMusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, LastPlayMusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                //音频悬浮窗状态记录
                                TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                            } catch (SQLException e) {
                                Logger.e(TAG, "createTable onError", e);
                            }
                        }

                        // Each branch starts from one exact old version and applies every change
                        // needed to reach version 5, since the branches do not fall through. For
                        // example, a version-2 database gets the shortcut table, the
                        // uploadUserName column and the four later tables in a single pass. Within
                        // a branch, a failure skips the remaining steps and is only logged.
                        @Override
                        protected void onDbUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                            Logger.i(TAG, "onDbUpgrade database name = %s, oldVersion = %d, newVersion = %d", dbName, oldVersion, newVersion);
                            // Version 1 lacks the addTimeStamp columns on the effect and hot-music
                            // tables, the uploadUserName column, and every table added later.
                            if (oldVersion == DB_VERSION_1) {
                                try {
                                    getDao(AudioEffectInfo.class).executeRaw("ALTER TABLE `live_bgm_audio_effect` ADD COLUMN addTimeStamp BIGINT;");
                                    getDao(HotMusicInfo.class).executeRaw("ALTER TABLE `live_bgm_hot_music` ADD COLUMN addTimeStamp BIGINT;");
                                    //热门音乐上传的用户添加
                                    getDao(HotMusicInfo.class).executeRaw("ALTER TABLE `live_bgm_hot_music` ADD COLUMN uploadUserName VARCHAR;");
                                    //音效短卡设置表
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    //音频悬浮窗状态记录
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.e(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == DB_VERSION_2) {
                                // Version 2 already has addTimeStamp, so only uploadUserName and
                                // the later tables are added.
                                try {
                                    //音效短卡设置表
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    //热门音乐上传的用户添加
                                    getDao(HotMusicInfo.class).executeRaw("ALTER TABLE `live_bgm_hot_music` ADD COLUMN uploadUserName VARCHAR;");
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    //音频悬浮窗状态记录
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.e(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == DB_VERSION_3) {
                                // Version 3 already has every column of the older tables and only
                                // needs the tables introduced at later versions.
                                try {
                                    //音效短卡设置表
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    //音频悬浮窗状态记录
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.e(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == DB_VERSION_4) {
                                // Only the music table changes shape here, and it gets a
                                // music_type column with default 0 and an extendInfo column. This
                                // branch catches any Exception rather than only SQLException, so
                                // other failures are also just logged.
                                try {
                                    getDao(MusicInfo.class).executeRaw("ALTER TABLE `live_bgm_music` ADD COLUMN music_type BIGINT DEFAULT 0;");
                                    getDao(MusicInfo.class).executeRaw("ALTER TABLE `live_bgm_music` ADD COLUMN extendInfo VARCHAR;");
                                    //音频悬浮窗状态记录
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (Exception e) {
                                    Logger.e(TAG, "onDbUpgrade error", e);
                                }
                            }
                        }

                        // Any exception from the base onOpen is logged and swallowed, so opening
                        // still returns instead of failing.
                        @Override
                        public void onOpen(SQLiteDatabase db) {
                            try {
                                super.onOpen(db);
                            } catch (Exception e) {
                                Logger.e(TAG, "onOpen error!", e);
                            }
                        }
                    };
                    // Asking for the writable database right away makes the create or upgrade
                    // callbacks run during setup rather than on the first query; if this fails,
                    // only a warning is logged.
                    try {
                        dbHelper.getWritableDatabase();
                    } catch (Exception e) {
                        Logger.w(TAG, "DBManager can not get writable database");
                    }
                }
            }).open();
            // Hands the manager to the base class, which the execute call in executeDbTask works
            // through.
            setDbManager(dbManager);
            // Restores the counter from preferences, or 0 when nothing was saved, so that new
            // local ids continue below the last one issued.
            localMusicId = TeenagerModePreferences.getSharedInstance().getLong(KEY_LOCAL_MUSIC_ID, 0);
        }
    }

    /**
     * Wraps one unit of database work as a lazy Maybe: nothing runs until a subscriber arrives,
     * and at that point the work is passed to execute. The consumer fills in the result holder in
     * onSucceed. A CoreError becomes a DbCoreException error, and onSucceedWithObject either emits
     * the object or, when it is null, completes without a value. The thread on which execute is
     * called is the subscribing thread, which is Schedulers.io() for the methods that use
     * subscribeOn.
     */
    private <TResult> Maybe<TResult> executeDbTask(final Consumer<DbResult<TResult>> consumer) {
        return Maybe.create(new MaybeOnSubscribe<TResult>() {
            @Override
            public void subscribe(final MaybeEmitter<TResult> emitter) {
                //失败会回调onError
                final VideoPlayStatusEvent uiCore = new VideoPlayStatusEvent() {
                    // The consumer receives the result field of this event and is expected to set
                    // its value; an exception thrown by the consumer propagates out of onSucceed.
                    @Override
                    public void onSucceed() throws Exception {
                        consumer.accept(result);
                    }

                    // The CoreError is wrapped so that subscribers get an ordinary Throwable in
                    // their error consumer.
                    @Override
                    public void onFailed(CoreError coreError) {
                        emitter.onError(new DbCoreException(coreError));
                    }

                    // Emits the value as the Maybe's single success; the cast is unchecked, so the
                    // type comes from whatever the consumer stored.
                    @Override
                    public void onSucceedWithObject(Object object) {
                        // A null object is logged and the emitter completes without a value.
                        if (object != null) {
                            emitter.onSuccess((TResult) object);
                        } else {
                            Logger.warn(TAG, "onSucceed obj:null");
                            emitter.onComplete();
                        }
                    }
                };
                // Starts the task at subscription time; the Maybe ends through exactly one of the
                // emitter calls in the callbacks above.
                execute(uiCore);
            }
        });
    }


    /**
     * Looks up the row whose id is the uid. When none exists, it returns a new object that carries
     * only that uid, so subscribers get a value rather than nothing.
     */
    @Override
    public Maybe<LastPlayMusicInfo> queryLastPlayMusicInfo(long uid) {
        return executeDbTask(new Consumer<DbResult<LastPlayMusicInfo>>() {
            @Override
            public void accept(DbResult<LastPlayMusicInfo> result) throws Exception {
                // The uid serves as the primary key of this table, so each user has at most one
                // last-played entry.
                LastPlayMusicInfo lastPlayMusicInfo = getDao(LastPlayMusicInfo.class).queryForId(uid);
                if (lastPlayMusicInfo == null) {
                    lastPlayMusicInfo = new LastPlayMusicInfo();
                    lastPlayMusicInfo.setUid(uid);
                }
                result.value = lastPlayMusicInfo;
            }
        });
    }

    /**
     * Same pattern as the last-played query: a missing row gives a fresh config with only the uid
     * set, never null.
     */
    @Override
    public Maybe<AudioEffectShortcutConfig> queryAudioEffectShortcutConfig(long uid) {
        return executeDbTask(new Consumer<DbResult<AudioEffectShortcutConfig>>() {
            @Override
            public void accept(DbResult<AudioEffectShortcutConfig> result) throws Exception {
                AudioEffectShortcutConfig effectShortcutConfig = getDao(AudioEffectShortcutConfig.class).queryForId(uid);
                if (effectShortcutConfig == null) {
                    effectShortcutConfig = new AudioEffectShortcutConfig();
                    effectShortcutConfig.setUid(uid);
                }
                result.value = effectShortcutConfig;
            }
        });
    }

    /**
     * Unlike the two uid queries, no default is built here, so a missing id leaves the result
     * value null.
     */
    @Override
    public Maybe<AudioFloatWidgetStateConfig> queryAudioFloatWidgetStateConfig(String id) {
        return executeDbTask(new Consumer<DbResult<AudioFloatWidgetStateConfig>>() {
            @Override
            public void accept(DbResult<AudioFloatWidgetStateConfig> result) throws Exception {
                result.value = getDao(AudioFloatWidgetStateConfig.class).queryForId(id);
            }
        });
    }


    /**
     * Loads every stored effect and sorts them oldest first by addTimeStamp, breaking ties by id.
     * For example, entries (ts 5, id 9), (ts 5, id 2) and (ts 3, id 7) come out in the order id 7,
     * id 2, id 9.
     */
    @Override
    public Maybe<List<AudioEffectInfo>> queryDownloadedAudioEffect() {
        return executeDbTask(new Consumer<DbResult<List<AudioEffectInfo>>>() {
            @Override
            public void accept(DbResult<List<AudioEffectInfo>> result) throws Exception {
                // This reads every row of the table; effects are not filtered by user.
                List<AudioEffectInfo> infos = getDao(AudioEffectInfo.class).queryForAll();
                if (infos != null) {
                    // The list is sorted in place before it is stored in the result.
                    Collections.sort(infos, new Comparator<AudioEffectInfo>() {
                        @Override
                        public int compare(AudioEffectInfo o1, AudioEffectInfo o2) {
                            return compareByTime(o1, o2);
                        }

                        private int compareByTime(AudioEffectInfo o1, AudioEffectInfo o2) {
                            // Long.compare avoids the overflow that subtracting two long
                            // timestamps could cause.
                            int ret = Long.compare(o1.getAddTimeStamp(), o2.getAddTimeStamp());
                            if (ret == 0) {
                                ret = Long.compare(o1.getId(), o2.getId());
                            }
                            return ret;
                        }
                    });
                }
                // A null query result is replaced by an empty list, so subscribers never receive
                // null.
                result.value = infos == null ? new ArrayList<AudioEffectInfo>() : infos;
            }
        });
    }

    /**
     * 手机中已经下载的热门音乐信息
     */
    @Override
    public Maybe<List<MusicInfo>> queryHotMusic() {
        Logger.i(TAG, "queryDownloadedHotMusic");
        // Returns the music rows of the uid that is logged in when the task runs, not when this
        // method is called.
        return executeDbTask(new Consumer<DbResult<List<MusicInfo>>>() {
            @Override
            public void accept(DbResult<List<MusicInfo>> result) throws Exception {
                Logger.i(TAG, "queryHotMusic");
                Dao<MusicInfo, Long> hotMusicInfoDao = getDao(MusicInfo.class);
                QueryBuilder<MusicInfo, Long> hotMusicBuilder = hotMusicInfoDao.queryBuilder();
                // The uid is read inside the task, so a user switch between subscribing and
                // running changes which rows are returned.
                hotMusicBuilder.where().eq("user_id", LoginHelper.getUid());
                List<MusicInfo> hotMusicInfos = hotMusicBuilder.query();
                Logger.i(TAG, "queryHotMusic hotMusicInfos size: " + hotMusicInfos.size());
                result.value = hotMusicInfos;
            }
        });
    }

    /**
     * Inserts the entry, or overwrites the row with the same id. The write runs on subscription,
     * and a failure is only logged because callers receive nothing back.
     */
    @Override
    public void saveLastPlayMusicInfo(final LastPlayMusicInfo lastPlayMusicInfo) {
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                getDao(LastPlayMusicInfo.class).createOrUpdate(lastPlayMusicInfo);
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveLastPlayMusicInfo onError", e);
            }
        });
    }

    /**
     * @param infoList          热门音乐信息
     * @param saveMusicCallback 保存完成回调
     */
    @Override
    public void saveMusicInfo(
            final List<MusicInfo> infoList,
            @Nullable final VoidCallback saveMusicCallback
    ) {
        // Upserts each item for the current user inside one ORMLite batch and clears any deletion
        // record for it, then reports back on the main thread. A null or empty list returns here
        // without calling the callback at all.
        Logger.i(TAG, "saveMusicInfo infoList = %s", infoList);
        if (!StringUtils2.isEmpty(infoList)) {
            executeDbTask(new Consumer<DbResult<List<MusicInfo>>>() {
                @Override
                public void accept(final DbResult<List<MusicInfo>> result) throws Exception {
                    // Both DAOs are fetched before the batch so that the callable below can use
                    // them.
                    final Dao<MusicInfo, Long> hotMusicInfoDao = getDao(MusicInfo.class);
                    final Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                    // Collects the rows that were actually written, which are the existing rows
                    // where a match was found; this list becomes the emitted value.
                    final List<MusicInfo> savedInfoList = new ArrayList<>();
                    // callBatchTasks runs the whole loop as one ORMLite batch rather than as
                    // separate statements per item.
                    hotMusicInfoDao.callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            Logger.i(TAG, "saveMusicInfo");
                            for (MusicInfo info : infoList) {
                                // The item is changed in place, so the caller's objects come out
                                // carrying the current uid.
                                info.setUserId(LoginHelper.getUid());

                                Logger.i(TAG, "saveMusicInfo info = %s", info);
                                QueryBuilder<MusicInfo, Long> hotMusicBuilder = hotMusicInfoDao.queryBuilder();
                                // A match is looked up by user and music id, so the same music id
                                // can appear once per user.
                                hotMusicBuilder.where().eq("user_id", LoginHelper.getUid()).and().eq("music_id", info.getId());
                                List<MusicInfo> infos = hotMusicBuilder.query();
                                Logger.i(TAG, "saveMusicInfo call infos = %s", infos);
                                //已存在则更新,数据库中不存在就插入
                                if (!StringUtils2.isEmpty(infos)) {
                                    MusicInfo oldInfo = infos.get(0);
                                    oldInfo.copyServerInfo(info);
                                    hotMusicInfoDao.createOrUpdate(oldInfo);
                                    savedInfoList.add(oldInfo);
                                } else {
                                    hotMusicInfoDao.createOrUpdate(info);
                                    savedInfoList.add(info);
                                }

                                //音乐添加后,从已删除表中移除
                                DeleteBuilder<DeleteMusicInfoRecord, Long> builder = deleteRecordDao.deleteBuilder();
                                builder.where().eq("musicId", info.getId()).and().eq("uid", LoginHelper.getUid());
                                builder.delete();
                            }
                            return null;
                        }
                    });
                    // Each item adds exactly one entry, so a non-empty input that finishes the
                    // loop produces a non-empty list.
                    result.value = savedInfoList;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<List<MusicInfo>>() {
                                @Override
                                public void accept(List<MusicInfo> savedList) {
                                    // The saved event is posted only when a callback was supplied
                                    // and the saved list is non-empty. The event carries the
                                    // caller's infoList rather than the saved rows.
                                    if (saveMusicCallback != null) {
                                        if (!StringUtils2.isEmpty(savedList)) {
                                            saveMusicCallback.onSuccess();
                                            EventBus.getInstance().post(new MeltaVoEvents.MusicSavedEvent(infoList));
                                        } else {
                                            saveMusicCallback.onError(new RuntimeException("保存失败"));
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) {
                                    // A failure is passed to the callback unchanged, after it has
                                    // been logged.
                                    Logger.e(TAG, "saveHotMusicInfo onError", e);
                                    if (saveMusicCallback != null) {
                                        saveMusicCallback.onError(e);
                                    }
                                }
                            });
        }
    }

    /**
     * 保存本地新增音乐数据
     * - 生成新的MusicId
     * - 存储到数据库
     *
     * @param infoList          热门音乐信息
     * @param saveMusicCallback 保存完成回调
     */
    @Override
    public void saveMusicInfoAutoGenerateId(
            final List<MusicInfo> infoList,
            @Nullable final VoidCallback saveMusicCallback
    ) {
        // Gives each item a new negative id and a distinct timestamp, saves the counter, and then
        // passes the list to saveMusicInfo, which runs as its own task and calls the callback. A
        // null or empty list returns without calling the callback.
        Logger.i(TAG, "saveHotMusicInfoAutoGenerateId infoList = %s", infoList);
        if (StringUtils2.isEmpty(infoList)) {
            return;
        }
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) {
                // Each item's timestamp is one millisecond later than the previous one, which
                // keeps the list order when sorting by time. For example, three items at time t
                // get t, t+1 and t+2.
                long currentTimestamp = System.currentTimeMillis();
                for (MusicInfo item : infoList) {
                    // Pre-decrementing means the first id is one below the stored value; from 0,
                    // three items get -1, -2 and -3, and -3 is stored.
                    localMusicId--;
                    Logger.d(TAG, "saveHotMusicInfoAutoGenerateId generateId=%d", localMusicId);
                    item.setId(localMusicId);
                    item.setAddTimeStamp(currentTimestamp);
                    currentTimestamp++;
                }
                // The counter is saved before the music rows are written, so ids already issued
                // are not reused even if the save later fails.
                TeenagerModePreferences.getSharedInstance()
                        .putLong(KEY_LOCAL_MUSIC_ID, localMusicId);
                // This starts a separate task instead of writing here, so this task reports
                // success as soon as the save has been started.
                saveMusicInfo(infoList, saveMusicCallback);
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveLastPlayMusicInfo onError", e);
            }
        });
    }

    /**
     * 保存或者更新已下载数据库
     */
    @Override
    public void saveOrUpdateDownLoadedHotMusicInfoRecord(
            final List<MusicInfo> infoList,
            @Nullable final VoidCallback saveMusicCallback
    ) {
        // Records that a music file has been downloaded, and keeps one record per music id with a
        // retain count. The same id with the same path increments the count. A different path
        // replaces the record with a fresh one whose count is 1. A null or empty list writes
        // nothing but still calls onSuccess.
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                Logger.i(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord accept");
                if (!StringUtils2.isEmpty(infoList)) {
                    Dao<DownLoadedMusicRecord, Long> downloadedMusicRecordDao = getDao(DownLoadedMusicRecord.class);
                    for (MusicInfo info : infoList) {
                        long musicId = info.getId();
                        Logger.i(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord musicId:" + musicId);
                        // The record is looked up by the item's id, which is the key used to
                        // delete it just below.
                        DownLoadedMusicRecord downLoadedMusicRecord = downloadedMusicRecordDao.queryForId(musicId);
                        if (downLoadedMusicRecord != null) {
                            String filePath = downLoadedMusicRecord.getFilePath();
                            // Matching paths mean another holder of the same file, so the count
                            // goes up and no new record is made. For example, saving the same file
                            // twice leaves a count of 2.
                            if (filePath.equals(info.getLocalPath())) {
                                downLoadedMusicRecord.increaseRetainCount();
                                downloadedMusicRecordDao.update(downLoadedMusicRecord);
                                continue;
                            } else {
                                // A different path means the old record no longer describes the
                                // file, so it is dropped and then recreated below with a count of
                                // 1.
                                downloadedMusicRecordDao.deleteById(musicId);
                            }
                        }
                        DownLoadedMusicRecord record = createDownLoadedMusicRecord(info);
                        downloadedMusicRecordDao.createOrUpdate(record);
                    }
                }
                result.value = true;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                if (saveMusicCallback != null) {
                    saveMusicCallback.onSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord onError", e);
                if (saveMusicCallback != null) {
                    saveMusicCallback.onError(e);
                }
            }
        });
    }

    /**
     * Builds a new download record with a retain count of 1, copying the music id, local path and
     * md5 from the item.
     */
    private DownLoadedMusicRecord createDownLoadedMusicRecord(MusicInfo info) {
        Logger.i(TAG, "createDownLoadedHotMusicInfo");
        String localPath = info.getLocalPath();
        DownLoadedMusicRecord record = new DownLoadedMusicRecord();
        record.setMusicId(info.getMusicId());
        record.setFilePath(localPath);
        record.setMd5(info.getMd5());
        record.setRetainCount(1);
        return record;
    }

    /**
     * Reports true only when a download record exists for the item's id, has a retain count above
     * 0, and stores the same path as the item's local path. The callback is called from inside the
     * database task. On a null item or any failure it is called with false.
     */
    @Override
    public void isExistedDownLoadedHotMusicInfoRecord(
            final MusicInfo info,
            @Nullable final MusicInfoDao.DownloadedExistedCallback existedCallback
    ) {
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                Logger.i(TAG, "isExistedDownLoadedHotMusicInfoRecord accept");
                if (info == null) {
                    if (existedCallback != null) {
                        existedCallback.isExisted(false);
                    }
                } else {
                    Dao<DownLoadedMusicRecord, Long> downloadedMusicRecordDao = getDao(DownLoadedMusicRecord.class);
                    long musicId = info.getId();
                    Logger.i(TAG, "isExistedDownLoadedHotMusicInfoRecord musicId:" + musicId);
                    DownLoadedMusicRecord downLoadedMusicRecord = downloadedMusicRecordDao.queryForId(musicId);
                    if (downLoadedMusicRecord != null) {
                        String filePath = downLoadedMusicRecord.getFilePath();
                        // This compares the stored path with the item's path, not with the file on
                        // disk; isHotMusicExistedFromDb checks the disk instead.
                        if (downLoadedMusicRecord.getRetainCount() > 0 && filePath.equals(info.getLocalPath())) {
                            if (existedCallback != null) {
                                existedCallback.isExisted(true);
                            }
                        } else if (existedCallback != null) {
                            existedCallback.isExisted(false);
                        }
                    } else if (existedCallback != null) {
                        existedCallback.isExisted(false);
                    }
                }
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord onError", e);
                if (existedCallback != null) {
                    existedCallback.isExisted(false);
                }
            }
        });
    }


    /**
     * 是否存在热门互动音频
     *
     * @param existedCallback 是否存在，是否添加
     */
    @Override
    public void isHotMusicExistedFromDb(
            final MusicInfo info,
            final MusicInfoDao.RecordResultCallback existedCallback
    ) {
        // Looks up the download record inside the database task, then passes the check and the
        // callback to YYTaskExecutor. It reports existed as true, with the record attached, only
        // when the record has a retain count above 0 and its stored file exists on disk. In every
        // other case, including failures, the result carries existed as false and no record.
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                Logger.i(TAG, "isHotMusicExistedFromDb accept");
                final Dao<DownLoadedMusicRecord, Long> downloadedMusicRecordDao = getDao(DownLoadedMusicRecord.class);
                // The lookup uses the item's id, which is the same key the download-record methods
                // use.
                final DownLoadedMusicRecord downLoadedMusicRecord = downloadedMusicRecordDao.queryForId(info.getId());
                // File.exists and the callback run in the submitted runnable rather than in the
                // database task, which has already stored its result by then.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (downLoadedMusicRecord != null) {
                            File file = new File(downLoadedMusicRecord.getFilePath());
                            boolean exists = file.exists();
                            Logger.i(TAG, "isHotMusicExistedFromDb file existed:" + exists);

                            // Unlike isExistedDownLoadedHotMusicInfoRecord, this checks that the
                            // record's own path exists on disk instead of comparing paths.
                            if (downLoadedMusicRecord.getRetainCount() > 0 && exists) {
                                MusicInfoDao.DownloadedRecordResult ret = new MusicInfoDao.DownloadedRecordResult();
                                ret.record = downLoadedMusicRecord;
                                ret.existed = true;
                                existedCallback.onResult(ret);
                                Logger.i(TAG, "isHotMusicExistedFromDb onResult(true)");
                            } else {
                                MusicInfoDao.DownloadedRecordResult ret = new MusicInfoDao.DownloadedRecordResult();
                                ret.existed = false;
                                existedCallback.onResult(ret);
                                Logger.i(TAG, "isHotMusicExistedFromDb onResult(false)");
                            }
                        } else {
                            MusicInfoDao.DownloadedRecordResult ret = new MusicInfoDao.DownloadedRecordResult();
                            ret.existed = false;
                            existedCallback.onResult(ret);
                            Logger.i(TAG, "isHotMusicExistedFromDb onResult(false)");
                        }
                    }
                }, 0);
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "isHotMusicExistedFromDb onError", e);
                // The failure result is also delivered through YYTaskExecutor, so callers get
                // their result through the same executor on both paths.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (existedCallback != null) {
                            MusicInfoDao.DownloadedRecordResult ret = new MusicInfoDao.DownloadedRecordResult();
                            ret.existed = false;
                            existedCallback.onResult(ret);
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 每个uid唯一,ID也是uid
     */
    @Override
    public void saveAudioEffectShortcutConfig(final AudioEffectShortcutConfig shortcutConfig) {
        // Upserts the config on subscription; failures are only logged and nothing is reported
        // back.
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                getDao(AudioEffectShortcutConfig.class).createOrUpdate(shortcutConfig);
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveAudioEffectShortcutConfig onError", e);
            }
        });
    }


    @Override
    public void saveAudioFloatWidgetStateConfig(final AudioFloatWidgetStateConfig config) {
        // Inserts or overwrites the float-widget state keyed by its id; failures are only logged.
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                getDao(AudioFloatWidgetStateConfig.class).createOrUpdate(config);
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "saveAudioFloatWidgetStateConfig onError", e);
            }
        });
    }


    /**
     * @param allSoundEffectList 所有资源
     */
    @Override
    public void saveAudioEffectInfo(final List<AudioEffectInfo> allSoundEffectList) {
        // Upserts every effect inside one ORMLite batch; a null or empty list returns without
        // starting a task.
        Logger.i(TAG, "saveAudioEffectInfo infos = %s", allSoundEffectList);
        if (!StringUtils2.isEmpty(allSoundEffectList)) {
            executeDbTask(new Consumer<DbResult<Boolean>>() {
                @Override
                public void accept(DbResult<Boolean> result) throws Exception {
                    final Dao<AudioEffectInfo, Long> soundEffectDao = getDao(AudioEffectInfo.class);
                    soundEffectDao.callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            for (AudioEffectInfo info : allSoundEffectList) {
                                soundEffectDao.createOrUpdate(info);
                            }
                            return null;
                        }
                    });
                }
            }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    Logger.e(TAG, "saveAudioEffectInfo onError", e);
                }
            });
        }
    }


    @Override
    public void deleteAudioEffectInfo(final AudioEffectInfo info) {
        Logger.i(TAG, "deleteAudioEffectInfo info = %s", info);
        // Deletes the row that matches the given effect; failures are only logged and the caller
        // is not told either way.
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                final Dao<AudioEffectInfo, Long> soundEffectDao = getDao(AudioEffectInfo.class);
                soundEffectDao.delete(info);
            }
        }).subscribe(Functions.<Object>emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "deleteAudioEffectInfo onError", e);
            }
        });
    }


    /**
     * Loads the current user's music rows on the io scheduler and passes them to the callback on
     * the main thread. On failure the callback receives null instead of an empty list, so callers
     * must handle null.
     */
    @Override
    public void queryMusicInfo(
            @Nullable final MusicInfoDao.MusicInfoListCallback queryCallback
    ) {
        executeDbTask(new Consumer<DbResult<List<MusicInfo>>>() {
            @Override
            public void accept(final DbResult<List<MusicInfo>> result) throws Exception {
                final Dao<MusicInfo, Long> hotMusicInfoDao = getDao(MusicInfo.class);
                // The query runs inside callBatchTasks, and the callable writes the result holder
                // directly.
                hotMusicInfoDao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Logger.i(TAG, "queryMusicInfo");
                        QueryBuilder<MusicInfo, Long> hotMusicBuilder = hotMusicInfoDao.queryBuilder();
                        hotMusicBuilder.where().eq("user_id", LoginHelper.getUid());
                        List<MusicInfo> infos = hotMusicBuilder.query();
                        result.value = infos;
                        return null;
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<MusicInfo>>() {
                            @Override
                            public void accept(List<MusicInfo> musicInfoList) {
                                if (queryCallback != null) {
                                    queryCallback.onResult(musicInfoList);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                Logger.e(TAG, "saveHotMusicInfo onError", e);
                                if (queryCallback != null) {
                                    queryCallback.onResult(null);
                                }
                            }
                        });
    }


    @Override
    public void batchDeleteLocalHotMusicInfo(
            final List<MusicInfo> musicInfos,
            final @Nullable MusicListCallback deleteCallback
    ) {
        // For each item, deletes the current user's music row, leaves a deletion record, and
        // releases the download record, which may also delete the file. Items are processed one by
        // one, not in a batch, so a failure partway leaves the earlier items deleted. The callback
        // and the deleted event run on the main thread.
        Logger.i(TAG, "batchDeleteLocalHotMusicInfo list = %s", musicInfos);
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                final Dao<MusicInfo, Long> hotMusicInfoDao = getDao(MusicInfo.class);
                final Dao<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordDao = getDao(DeleteMusicInfoRecord.class);
                final Dao<DownLoadedMusicRecord, Long> downloadedMusicRecordDao = getDao(DownLoadedMusicRecord.class);

                for (MusicInfo info : musicInfos) {
                    DeleteBuilder<MusicInfo, Long> deleteBuilder
                            = hotMusicInfoDao.deleteBuilder();
                    deleteBuilder.where().eq(
                            "user_id",
                            LoginHelper.getUid()
                    ).and()
                            .eq(
                                    "music_id",
                                    info.getId()
                            );
                    // Only the row for this user and music id is removed, so other users' rows for
                    // the same music stay.
                    deleteBuilder.delete();
                    // Records the deletion first; releasing the download record after it may
                    // delete the file itself.
                    recordDeletedMusicInfo(info, deleteMusicInfoRecordDao);
                    releaseDownloadedMusicRecord(info, downloadedMusicRecordDao);
                }

                result.value = true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(final Boolean result) {
                                if (deleteCallback != null) {
                                    if (result) {
                                        deleteCallback.onSuccess(musicInfos);
                                    } else {
                                        deleteCallback.onError(new RuntimeException("删除本地音乐文件失败"));
                                    }
                                }
                                // The deleted event is posted whether or not a callback was
                                // supplied.
                                if (result) {
                                    EventBus.getInstance()
                                            .post(new MeltaVoEvents.MusicDeletedEvent(musicInfos));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                Logger.e(TAG, "batchDeleteLocalHotMusicInfo onError", e);
                                if (deleteCallback != null) {
                                    deleteCallback.onError(e);
                                }
                            }
                        });
    }

    @Override
    public void batchDeleteAllDBHotMusicInfoByLoginUid(
            @Nullable final BooleanCallback afterDeletedCallback
    ) {
        // Removes every music row of the logged-in user on the io scheduler and reports through
        // the callback on the main thread, where failures report false. Deletion records and
        // download records are left as they are.
        Logger.i(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid");
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                // 删除当前uid的音乐
                Dao<MusicInfo, Long> hotMusicInfoDao = getDao(MusicInfo.class);
                QueryBuilder<MusicInfo, Long> queryBuilder = hotMusicInfoDao.queryBuilder();
                queryBuilder.where().eq("user_id", LoginHelper.getUid());
                // The rows are first loaded and then deleted as a collection; rows belonging to
                // other users are not touched.
                List<MusicInfo> deleteList = queryBuilder.query();
                hotMusicInfoDao.delete(deleteList);
                // 删除完成
                result.value = true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isSuccess) {
                                Logger.i(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid accept isSuccess:" + isSuccess);
                                if (afterDeletedCallback != null) {
                                    afterDeletedCallback.isSuccessed(isSuccess);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                Logger.e(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid onError", e);
                                if (afterDeletedCallback != null) {
                                    afterDeletedCallback.isSuccessed(false);
                                }
                            }
                        });
    }

    /**
     * Stores one deletion record per pair of music id and uid. The query first keeps a repeated
     * delete from adding a second row for the same pair, and saveMusicInfo removes the record when
     * the music is added again.
     */
    private void recordDeletedMusicInfo(MusicInfo info, Dao<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordDao)
            throws SQLException {
        QueryBuilder<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordBuilder = deleteMusicInfoRecordDao.queryBuilder();
        deleteMusicInfoRecordBuilder.where().eq("musicId", info.getId()).and().eq(
                "uid", LoginHelper.getUid()
        );
        List<DeleteMusicInfoRecord> deleteMusicInfoRecords = deleteMusicInfoRecordBuilder.query();
        if (StringUtils2.isEmpty(deleteMusicInfoRecords)) {
            DeleteMusicInfoRecord deleteMusicInfoRecord = new DeleteMusicInfoRecord();
            deleteMusicInfoRecord.setMusicId(info.getId());
            deleteMusicInfoRecord.setUid(LoginHelper.getUid());
            deleteMusicInfoRecordDao.createOrUpdate(deleteMusicInfoRecord);
        }
    }

    /**
     * Lowers the retain count of the downloaded file for this item. When the file at the item's
     * local path is gone, the record is simply dropped. When the count is above 1, it is
     * decremented and kept. Otherwise the record is dropped and the file is deleted. For example,
     * a count of 2 goes to 1 on the first release, and the second release deletes both the record
     * and the file.
     */
    private void releaseDownloadedMusicRecord(final MusicInfo info, Dao<DownLoadedMusicRecord, Long> downloadedMusicRecordDao) throws SQLException {
        DownLoadedMusicRecord downLoadedMusicRecord = downloadedMusicRecordDao.queryForId(info.getId());
        // The extra detail is logged only in debug builds.
        if (AppContextHolder.getInstance().isDebug()) {
            Logger.d(TAG, "updateDownloadedMusicInfoRecord downLoadedMusicRecord:" + downLoadedMusicRecord);
            Logger.d(TAG, "updateDownloadedMusicInfoRecord info:" + info);
        }

        // 首先判断,已经下载的音乐表中是否存在这个音乐文件
        if (downLoadedMusicRecord != null) {
            // Existence is checked at the item's local path, not at the path stored in the record.
            File musicFile = new File(info.getLocalPath());
            if (!musicFile.exists()) {
                Logger.i(TAG, "updateDownloadedMusicInfoRecord !musicFile.exists()");
                downloadedMusicRecordDao.deleteById(info.getId());
            } else {
                int retainCount = downLoadedMusicRecord.getRetainCount();
                Logger.i(TAG, "updateDownloadedMusicInfoRecord retainCount = %s", retainCount);
                // A count above 1 means another holder still uses the file, so only the count
                // changes.
                if (retainCount > 1) {
                    downLoadedMusicRecord.decreaseRetainCount();
                    downloadedMusicRecordDao.createOrUpdate(downLoadedMusicRecord);
                } else {
                    downloadedMusicRecordDao.deleteById(info.getId());
                    // This checks existence again just before deleting the file; the log line
                    // records the parent directory of the file.
                    if (musicFile.exists()) {
                        Logger.d(TAG, "updateDownloadedMusicInfoRecord deleted hotMusic local file path = %s",
                                musicFile.getParentFile().getAbsoluteFile());
                        boolean deleteResult = ImageCacheUtils.deleteFile(musicFile);
                        Logger.d(TAG, "updateDownloadedMusicInfoRecord deleted hotMusic local file result = %s",
                                deleteResult);
                    }
                }
            }
        } else {
            // Without a download record there is no count to lower and no file to delete.
            Logger.d(TAG, "updateDownloadedMusicInfoRecord deleted downLoadedMusicRecord :null");

        }
    }

    /**
     * Removes this user's deletion record for one music id if one exists, then calls the callback.
     * The callback has no arguments and is also called on failure, so it only signals that the
     * call has finished, not whether it succeeded.
     */
    @Override
    public void removeMusicInfoDeletedTableRecordFromDb(
            final MusicInfo info,
            @Nullable final MusicInfoDao.CompletionCallback simpleResultCallback
    ) {
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                Logger.i(TAG, "removeMusicInfoDeletedTableRecordFromDb accept");
                final Dao<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordDao = getDao(DeleteMusicInfoRecord.class);
                QueryBuilder<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordBuilder = deleteMusicInfoRecordDao.queryBuilder();
                deleteMusicInfoRecordBuilder.where().eq("musicId", info.getId()).and().eq(
                        "uid", LoginHelper.getUid()
                );
                List<DeleteMusicInfoRecord> infos = deleteMusicInfoRecordBuilder.query();
                // The query only decides whether the delete runs; when there is no matching
                // record, no delete is issued.
                if (!StringUtils2.isEmpty(infos)) {
                    DeleteBuilder<DeleteMusicInfoRecord, Long> deleteBuilder
                            = deleteMusicInfoRecordDao.deleteBuilder();
                    deleteBuilder.where().eq(
                            "musicId", info.getId()
                    ).and().eq("uid", LoginHelper.getUid());
                    deleteBuilder.delete();
                }
                if (simpleResultCallback != null) {
                    simpleResultCallback.onResult();
                }
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "removeMusicInfoDeletedTableRecordFromDb onError", e);
                if (simpleResultCallback != null) {
                    simpleResultCallback.onResult();
                }
            }
        });
    }

    /**
     * Deletes this user's deletion records for every music id in the list, with one delete per
     * item and no query first. The callback is called after the loop, and also on failure, without
     * saying which happened.
     */
    @Override
    public void removeMusicInfoDeletedTableRecordFromDb(final List<MusicInfo> musicInfoList, @Nullable final MusicInfoDao.CompletionCallback simpleResultCallback) {
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                for (MusicInfo info : musicInfoList) {
                    Logger.i(TAG, "removeMusicInfoDeletedTableRecordFromDb accept");
                    // The DAO is fetched again on each pass; each pass deletes only rows that
                    // match both that music id and the current uid.
                    final Dao<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordDao = getDao(DeleteMusicInfoRecord.class);
                    DeleteBuilder<DeleteMusicInfoRecord, Long> deleteBuilder
                            = deleteMusicInfoRecordDao.deleteBuilder();
                    deleteBuilder.where().eq(
                            "musicId", info.getId()
                    ).and().eq("uid", LoginHelper.getUid());
                    deleteBuilder.delete();
                }

                if (simpleResultCallback != null) {
                    simpleResultCallback.onResult();
                }
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "removeMusicInfoDeletedTableRecordFromDb onError", e);
                if (simpleResultCallback != null) {
                    simpleResultCallback.onResult();
                }
            }
        });
    }

    /**
     * Passes this user's deletion records to the callback from inside the database task. On
     * failure the callback receives null, so callers must handle both a list and null.
     */
    @Override
    public void getDeletedHotMusicInfoRecord(
            @Nullable final MusicInfoDao.DeletedRecordListCallback queryDeletedCallback
    ) {
        Logger.i(TAG, "getDeletedHotMusicInfoRecord");
        executeDbTask(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> result) throws Exception {
                Logger.i(TAG, "getDeletedHotMusicInfoRecord accept");
                final Dao<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordDao = getDao(DeleteMusicInfoRecord.class);
                QueryBuilder<DeleteMusicInfoRecord, Long> deleteMusicInfoRecordBuilder = deleteMusicInfoRecordDao.queryBuilder();
                // Only records for the uid logged in when the task runs are returned.
                deleteMusicInfoRecordBuilder.where().eq(
                        "uid", LoginHelper.getUid()
                );
                List<DeleteMusicInfoRecord> infos = deleteMusicInfoRecordBuilder.query();
                Logger.i(TAG, "getDeletedHotMusicInfoRecord records size:" + infos.size());
                if (queryDeletedCallback != null) {
                    queryDeletedCallback.onResult(infos);
                }
                result.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.e(TAG, "getDeletedHotMusicInfoRecord onError", e);
                if (queryDeletedCallback != null) {
                    queryDeletedCallback.onResult(null);
                }
            }
        });
    }
}
