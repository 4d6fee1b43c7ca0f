/*
 * Stores this module's live background-music data in one local SQLite file through ORMLite DAOs.
 * That data covers each user's music list, per-user deletion marks, reference-counted download
 * records, audio effects, and a few configs keyed by uid or by string. init must run first: it
 * builds the DbManager whose helper creates or upgrades the tables, registers it with the base
 * core and restores the local id counter. Every public operation besides init wraps its DAO work
 * in execSqlCommand, which turns the base core's execute call into a lazy Maybe. Deleting music
 * lowers the reference count on its download record, recording a download raises the count or
 * starts it at one, and saving music clears its deletion mark.
 */
package com.yy.common.meltavo.biz.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.meltavo.bean.AudioEffectInfo;
import com.yy.common.meltavo.bean.AudioEffectShortcutConfig;
import com.yy.common.meltavo.bean.AudioFloatWidgetStateConfig;
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord;
import com.yy.common.meltavo.bean.DownLoadedMusicRecord;
import com.yy.common.meltavo.bean.HotMusicInfo;
import com.yy.common.meltavo.bean.LastPlayMusicInfo;
import com.yy.common.meltavo.bean.MusicInfo;
import com.yy.common.meltavo.biz.core.MeltaVoCallbacks.MusicListCallback;
import com.yy.common.meltavo.biz.core.MeltaVoCallbacks.SuccessCallback;
import com.yy.common.meltavo.biz.core.MeltaVoCallbacks.VoidCallback;
import com.yy.common.meltavo.biz.core.MeltaVoDbContract.DownloadedMusicRecordService;
import com.yy.common.meltavo.biz.core.MeltaVoEvents.LocalHotMusicAddedEvent;
import com.yy.common.meltavo.biz.core.MeltaVoEvents.LocalHotMusicDeletedEvent;
import com.yy.common.util.AppEnvironment;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.ListUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.CoreError;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.DbCoreException;
import com.garvato.core.db.DbResult;
import com.garvato.core.db.DbTaskCallback;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.DbHelper;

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
 * 直播背景音乐 数据库相关
 */
@DartsRegister(dependent = DownloadedMusicRecordService.class)
@SuppressLint("CheckResult")
public final class MeltaVoDatabase extends AbstractBaseCore implements DownloadedMusicRecordService {

    private static final String TAG = "MeltaVoDb";

    private static final int VERSION_1 = 1;

    private static final int VERSION_2 = 2;

    private static final int VERSION_3 = 3;

    private static final int VERSION_4 = 4;

    /**
     * Schema version handed to the DbHelper in init. onDbUpgrade has one branch for each old
     * version from 1 to 4, and each branch brings that version straight to this one.
     */
    private static final int VERSION_5 = 5;

    /**
     * Database file name handed to the DbManager built in init.
     */
    private static final String DB_FILE_NAME = "MeltaVoDb.db";
    /**
     * Preference key for the last locally generated music id. init reads it and
     * saveMusicInfoAutoGenerateId writes it, so a later init resumes the count from the stored
     * value.
     */
    private static final String LOCAL_MUSIC_ID_KEY = "key_local_music_id";

    /**
     * Built only by init and null before that. The null check in init makes repeated init calls do
     * nothing.
     */
    private DbManager dbManager;

    /**
     * Last id handed to a locally added music item. It starts at 0 and drops by one per item, so
     * local ids are negative: -1, -2 and so on.
     */
    private long generatedMusicId = 0L;

    /**
     * 将{@link MusicInfo} 转成 {@link DownLoadedMusicRecord}
     * @param hotMusicInfo {@link MusicInfo}
     * @return 待保存的{@link DownLoadedMusicRecord}
     */
    private DownLoadedMusicRecord createDownloadedRecord(MusicInfo hotMusicInfo) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"createDownLoadedHotMusicInfo", hotMusicInfo});
        Logger.info(TAG, "createDownLoadedHotMusicInfo");
        // Only the music id, local path and md5 are copied. The stored path is what
        // isExistedDownLoadedHotMusicInfoRecord and saveOrUpdateDownLoadedHotMusicInfoRecord later
        // compare with getLocalPath.
        String localFilePath = hotMusicInfo.getLocalPath();
        DownLoadedMusicRecord downLoadedHotMusicRecord = new DownLoadedMusicRecord();
        downLoadedHotMusicRecord.setMusicId(hotMusicInfo.getMusicId());
        downLoadedHotMusicRecord.setFilePath(localFilePath);
        downLoadedHotMusicRecord.setMd5(hotMusicInfo.getMd5());
        // A new record starts with one reference. saveOrUpdateDownLoadedHotMusicInfoRecord raises
        // the count when the same music and path are recorded again, and
        // updateDownloadedMusicInfoRecord lowers it on delete.
        downLoadedHotMusicRecord.setRetainCount(1);
        return downLoadedHotMusicRecord;
    }
    /**
     * 通过 execute 执行一个SQL操作，并以 Maybe 返回其结果
     * @param sqlCmd sql操作
     * @param <TResult> sql操作返回对象的类型
     * @return {@link io.reactivex.Maybe}对象
     */
    private <TResult> Maybe<TResult> execSqlCommand(Consumer<DbResult<TResult>> sqlCmd) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"execSqlCommand", sqlCmd});
        // Nothing runs when this method returns, because Maybe.create defers the body until
        // something subscribes. The body runs on the caller's subscribeOn scheduler when one is
        // given, otherwise on the subscribing thread.
        return Maybe.create(new MaybeOnSubscribe<TResult>() {
            @Override
            public void subscribe(MaybeEmitter<TResult> emitter) {
                LogInjectManager.info("Inject_MeltaVoDb$1", new Object[]{"subscribe", emitter});
                DbTaskCallback<TResult> taskCallback = new DbTaskCallback<TResult>() {
                    @Override
                    public void execute() throws Exception {
                        LogInjectManager.info("Inject_MeltaVoDb$1$1", new Object[]{"execute"});
                        // The command reports its outcome by setting value on this callback's
                        // result object rather than by returning it; the commands in this class
                        // write either a query result or true there.
                        sqlCmd.accept(result);
                    }

                    @Override
                    public void onSucceed(TResult t) {
                        LogInjectManager.info("Inject_MeltaVoDb$1$1", new Object[]{"onSucceed", t});
                        // A null value is logged and the emitter completes without a value.
                        if (null != t) {
                            emitter.onSuccess(t);
                        } else {
                            Logger.warn(TAG, "onSucceed obj:null");
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFail(CoreError e) {
                        LogInjectManager.info("Inject_MeltaVoDb$1$1", new Object[]{"onFail", e});
                        // Failures are wrapped in DbCoreException so each subscriber's error
                        // consumer receives a Throwable.
                        emitter.onError(new DbCoreException(e));
                    }
                };
                // execute comes from the base core. The emitter is signalled only from this
                // callback's onSucceed or onFail, so the Maybe ends when the base core reports
                // back.
                execute(taskCallback);
            }
        });
    }

    private void updateDeleteMusicInfoRecord(final MusicInfo hotMusicInfo, Dao<DeleteMusicInfoRecord, Long> deleteRecordDao) throws SQLException {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"updateDeleteMusicInfoRecord", hotMusicInfo, deleteRecordDao});
        // Adds a deletion mark for this music id and the logged-in uid. Querying first means
        // deleting the same music twice leaves one mark, not two. saveMusicInfo and
        // removeMusicInfoDeletedTableRecordFromDb clear the marks again.
        QueryBuilder<DeleteMusicInfoRecord, Long> deleteHotMusicRecordDbQueryBuilder = deleteRecordDao.queryBuilder();
        deleteHotMusicRecordDbQueryBuilder.where().eq("musicId", hotMusicInfo.getId())
                .and().eq("uid", LoginUtil.getUid());
        List<DeleteMusicInfoRecord> queryResult = deleteHotMusicRecordDbQueryBuilder.query();
        if (ListUtil.isEmpty(queryResult)) {
            final DeleteMusicInfoRecord deleteRecord1 = new DeleteMusicInfoRecord();
            deleteRecord1.setMusicId(hotMusicInfo.getId());
            deleteRecord1.setUid(LoginUtil.getUid());
            deleteRecordDao.createOrUpdate(deleteRecord1);
        }
    }

    /**
     * Drops one reference from this music's download record and removes the local file when it was
     * the last one. A missing record is only logged. A SQLException propagates into the caller's
     * command and ends the batch there.
     */
    private void updateDownloadedMusicInfoRecord(MusicInfo hotMusicInfo, Dao<DownLoadedMusicRecord, Long> downLoadedMusicRecordDao) throws SQLException {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"updateDownloadedMusicInfoRecord", hotMusicInfo, downLoadedMusicRecordDao});
        DownLoadedMusicRecord downLoadedMusicRecord = downLoadedMusicRecordDao.queryForId(hotMusicInfo.getId());//查出删除背景音乐的下载记录
        if (AppEnvironment.getInstance().isDebuggable()) {
            Logger.debug(TAG, "updateDownloadedMusicInfoRecord downLoadedMusicRecord:" + downLoadedMusicRecord);
            Logger.debug(TAG, "updateDownloadedMusicInfoRecord info:" + hotMusicInfo);
        }
        if (downLoadedMusicRecord != null) {
            // The file checked and deleted is the one at the item's local path, not the path
            // stored in the record. A null local path makes the File constructor throw.
            File musicFile = new File(hotMusicInfo.getLocalPath());
            // If the file is already gone, the record is deleted outright whatever its count, and
            // the method returns before looking at retainCount.
            if (!musicFile.exists()) {
                Logger.info(TAG, "updateDownloadedMusicInfoRecord !musicFile.exists()");
                downLoadedMusicRecordDao.deleteById(hotMusicInfo.getId());
                return;
            }
            int retainCount = downLoadedMusicRecord.getRetainCount();
            Logger.infoFormat(TAG, "updateDownloadedMusicInfoRecord retainCount = %s", retainCount);

            // Example: a record with retainCount 3 is saved back with 2 and the file stays. A
            // record with retainCount 1 or less is deleted and its file removed.
            if (retainCount > 1) {
                /**
                 * 还有其他引用，只减少一个引用计数
                 */
                downLoadedMusicRecord.decreaseRetainCount();
                downLoadedMusicRecordDao.createOrUpdate(downLoadedMusicRecord);
            } else {
                /**
                 * 最后一个引用，删除本记录及对应的文件
                 */
                downLoadedMusicRecordDao.deleteById(hotMusicInfo.getId());
                if (musicFile.exists()) {
                    Logger.debugFormat(TAG, "updateDownloadedMusicInfoRecord deleted hotMusic local file path = %s", musicFile.getParentFile().getAbsoluteFile());
                    // The delete result is only logged; the record is already gone even if the
                    // file delete fails.
                    boolean isDeleteSuccess = FileUtils.deleteFile(musicFile);
                    Logger.debugFormat(TAG, "updateDownloadedMusicInfoRecord deleted hotMusic local file result = %s", isDeleteSuccess);
                }
            }
        } else {
            Logger.debug(TAG, "updateDownloadedMusicInfoRecord deleted downLoadedMusicRecord :null");
        }
    }

    @Override
    public void batchDeleteAllDBHotMusicInfoByLoginUid(@Nullable final SuccessCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"batchDeleteAllDBHotMusicInfoByLoginUid", callback});
        Logger.info(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid");
        // Deletes every music row whose user_id is the logged-in uid. Deletion marks and download
        // records are left untouched, so downloaded files and their reference counts stay as they
        // are. The command runs on the io scheduler, and callback runs on the main thread.
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> booleanDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$21", new Object[]{"accept", booleanDbResult});
                Dao<MusicInfo, Long> musicInfoDao = getDao(MusicInfo.class);
                QueryBuilder<MusicInfo, Long> musicInfoDbQueryBuilder = musicInfoDao.queryBuilder();
                musicInfoDbQueryBuilder.where().eq("user_id", LoginUtil.getUid());
                List<MusicInfo> hotMusicInfos = musicInfoDbQueryBuilder.query();
                musicInfoDao.delete(hotMusicInfos);
                booleanDbResult.value = true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                LogInjectManager.info("Inject_MeltaVoDb$19", new Object[]{"accept", isSuccess});
                Logger.info(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid accept isSuccess:" + isSuccess);
                if (callback != null) {
                    if (isSuccess) {
                        callback.isSuccessed(true);
                    } else {
                        callback.isSuccessed(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$20", new Object[]{"accept", throwable});
                Logger.error(TAG, "batchDeleteAllDBHotMusicInfoByLoginUid onError", throwable);
                if (callback != null) {
                    callback.isSuccessed(false);
                }
            }
        });
    }

    @Override
    public void batchDeleteLocalHotMusicInfo(final List<MusicInfo> infos,
                                             @Nullable MusicListCallback callback) {
        // Removes each given item from the logged-in user's list, marks it deleted and releases
        // its download. The command runs on the io scheduler, while callback and the deleted event
        // run on the main thread.
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"batchDeleteLocalHotMusicInfo", infos, callback});
        Logger.infoFormat(TAG, "batchDeleteLocalHotMusicInfo list = %s", infos);
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> bbooleanDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$18", new Object[]{"accept", bbooleanDbResult});
                Dao<MusicInfo, Long> musicInfoDao = getDao(MusicInfo.class);
                Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                Dao<DownLoadedMusicRecord, Long> downLoadedMusicRecordDao = getDao(DownLoadedMusicRecord.class);
                // For each item, in this order: remove the user's music row, add a deletion mark,
                // then release one download reference. A failure on any item stops the loop, and
                // earlier items keep their changes because no batch call wraps this loop.
                for (MusicInfo hotMusicInfo : infos) {
                    // The row is matched on user_id and on music_id against getId, so only the
                    // logged-in user's copy is removed; another user's row for the same music
                    // stays.
                    DeleteBuilder<MusicInfo, Long> musicDeleteBuilder = musicInfoDao.deleteBuilder();
                    musicDeleteBuilder.where().eq("user_id", LoginUtil.getUid()).and()
                            .eq("music_id", hotMusicInfo.getId());
                    musicDeleteBuilder.delete();
                    updateDeleteMusicInfoRecord(hotMusicInfo, deleteRecordDao);
                    updateDownloadedMusicInfoRecord(hotMusicInfo, downLoadedMusicRecordDao);
                }
                bbooleanDbResult.value = true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                LogInjectManager.info("Inject_MeltaVoDb$16", new Object[]{"accept", isSuccess});
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess(infos);
                    } else {
                        callback.onError(new RuntimeException("删除本地音乐文件失败"));
                    }
                }
                // The deleted event is posted whenever the command succeeds, even with a null
                // callback, and it carries the list that was passed in.
                if (isSuccess) {
                    EventBus.getDefault().post(new LocalHotMusicDeletedEvent(infos));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$17", new Object[]{"accept", throwable});
                Logger.error(TAG, "batchDeleteLocalHotMusicInfo onError", throwable);
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    @Override
    public void deleteAudioEffectInfo(AudioEffectInfo info) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"deleteAudioEffectInfo", info});
        Logger.infoFormat(TAG, "deleteAudioEffectInfo info = %s", info);
        execSqlCommand(new Consumer<DbResult<Void>>() {
            @Override
            public void accept(DbResult<Void> voidDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$6", new Object[]{"accept", voidDbResult});
                // ORMLite deletes by the entity's id, so info must carry its id. Nothing is
                // reported back, and failures reach only the log.
                Dao<AudioEffectInfo, Long> dao = getDao(AudioEffectInfo.class);
                dao.delete(info);
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$5", new Object[]{"accept", throwable});
                Logger.error(TAG, "deleteAudioEffectInfo onError", throwable);
            }
        });
    }

    @Override
    public void getDeletedHotMusicInfoRecord(@Nullable final DownloadedMusicRecordService.DeletedRecordCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"getDeletedHotMusicInfoRecord", callback});
        Logger.info(TAG, "getDeletedHotMusicInfoRecord");
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$35", new Object[]{"accept", dbResult});
                Logger.info(TAG, "getDeletedHotMusicInfoRecord accept");
                Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                QueryBuilder<DeleteMusicInfoRecord, Long> deleteRecordDbQueryBuilder = deleteRecordDao.queryBuilder();
                // Returns every deletion mark of the logged-in uid with no ordering applied.
                deleteRecordDbQueryBuilder.where().eq("uid", LoginUtil.getUid());
                List<DeleteMusicInfoRecord> descResults = deleteRecordDbQueryBuilder.query();
                Logger.info(TAG, "getDeletedHotMusicInfoRecord records size:" + descResults.size());
                // callback is called from inside the command, on whatever thread the base core
                // runs it, and is not moved to the main thread. On failure it gets null instead of
                // a list.
                if (callback != null) {
                    callback.onResult(descResults);
                }
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$34", new Object[]{"accept", throwable});
                Logger.error(TAG, "getDeletedHotMusicInfoRecord onError", throwable);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    @Override
    public void init() {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"init"});
        // Runs once: later calls find dbManager set and return. The helper's create, upgrade and
        // open hooks live in the anonymous DbManager below.
        if (null == dbManager) {
            Context context = AppEnvironment.getInstance().getContext();
            (dbManager = new DbManager("MeltaVoDbThread", DB_FILE_NAME) {
                @Override
                public void createDbHelper(final String dbName) {
                    LogInjectManager.info("Inject_MeltaVoDb$2", new Object[]{"createDbHelper", dbName});
                    // A null name leaves the manager without a helper.
                    if (null == dbName) {
                        return;
                    }
                    // Calling createDbHelper again switches helpers, closing the old one first.
                    if (null != dbHelper) {
                        Logger.info(TAG, "DbManager, close previous MeltaVo db: " + dbHelper.getDbName());
                        closeDbHelper();
                    }
                    Logger.info(TAG, "MeltaVoDb createDbHelper for " + dbName);

                    // Built with VERSION_5 as the schema version; onDbCreate and onDbUpgrade below
                    // build or migrate the tables.
                    dbHelper = new DbHelper(context, dbName, VERSION_5) {
                        @Override
                        protected void onDbCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
                            LogInjectManager.info("Inject_MeltaVoDb$2$1", new Object[]{"onDbCreate", sqLiteDatabase, connectionSource});
                            Logger.infoFormat(TAG, "onDbCreate database name = %s", dbName);
                            try {
                                // A fresh file gets all eight tables in their current bean layout,
                                // so no ALTER is needed. A failure is logged and stops at that
                                // table, so the tables after it are not created.
                                TableUtils.createTableIfNotExists(connectionSource, AudioEffectInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, HotMusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, LastPlayMusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                            } catch (SQLException e) {
                                Logger.error(TAG, "createTable onError", e);
                            }
                        }

                        @Override
                        protected void onDbUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                            LogInjectManager.info("Inject_MeltaVoDb$2$1",
                                    new Object[]{"onDbUpgrade", sqLiteDatabase, connectionSource, oldVersion, newVersion});
                            Logger.infoFormat(TAG, "onDbUpgrade database name = %s, oldVersion = %d, newVersion = %d", dbName, oldVersion, newVersion);
                            // Each branch takes one old version directly to the current schema in
                            // a single step instead of chaining, and newVersion is not checked.
                            // Example: oldVersion 2 gets the uploadUserName column and five
                            // tables, but no addTimeStamp column.
                            if (oldVersion == 1) {
                                try {
                                    /**
                                     * AudioEffectInfo 表新增 addTimeStamp 字段
                                     */
                                    String sql = "ALTER TABLE `live_bgm_audio_effect` ADD COLUMN addTimeStamp BIGINT;";
                                    // Raw ALTER statements run through a DAO. If one fails, the
                                    // catch logs it and skips the rest of this branch, while the
                                    // upgrade itself still returns normally.
                                    getDao(AudioEffectInfo.class).executeRaw(sql);

                                    /**
                                     * HotMusicInfo 表新增 addTimeStamp 字段
                                     */
                                    String sql1 = "ALTER TABLE `live_bgm_hot_music` ADD COLUMN addTimeStamp BIGINT;";
                                    getDao(HotMusicInfo.class).executeRaw(sql1);

                                    // createTableIfNotExists builds a missing table with every
                                    // column of its current bean, so only tables that already
                                    // existed need ALTER statements.
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    /**
                                     * HotMusicInfo 表新增 uploadUserName 字段
                                     */
                                    String sql2 = "ALTER TABLE `live_bgm_hot_music` ADD COLUMN uploadUserName VARCHAR;";
                                    getDao(HotMusicInfo.class).executeRaw(sql2);

                                    // If live_bgm_music does not exist yet, it is created here
                                    // with its current columns, so the music_type and extendInfo
                                    // columns from the version 4 branch need no ALTER on this
                                    // path.
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.error(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == 2) {
                                try {
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    /**
                                     * HotMusicInfo 表新增 uploadUserName 字段
                                     */
                                    String sql = "ALTER TABLE `live_bgm_hot_music` ADD COLUMN uploadUserName VARCHAR;";
                                    getDao(HotMusicInfo.class).executeRaw(sql);
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.error(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == 3) {
                                try {
                                    // From version 3 no ALTER runs; only tables that may be
                                    // missing are created.
                                    TableUtils.createTableIfNotExists(connectionSource, AudioEffectShortcutConfig.class);
                                    TableUtils.createTableIfNotExists(connectionSource, MusicInfo.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DeleteMusicInfoRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, DownLoadedMusicRecord.class);
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (SQLException e) {
                                    Logger.error(TAG, "onDbUpgrade error", e);
                                }
                            } else if (oldVersion == 4) {
                                try {
                                    /**
                                     * MusicInfo 表新增 music_type 字段
                                     */
                                    String musicType = "ALTER TABLE `live_bgm_music` ADD COLUMN music_type BIGINT DEFAULT 0;";
                                    getDao(MusicInfo.class).executeRaw(musicType);
                                    /**
                                     * MusicInfo 表新增 extendInfo 字段
                                     */
                                    String extendInfo = "ALTER TABLE `live_bgm_music` ADD COLUMN extendInfo VARCHAR;";
                                    getDao(MusicInfo.class).executeRaw(extendInfo);
                                    TableUtils.createTableIfNotExists(connectionSource, AudioFloatWidgetStateConfig.class);
                                } catch (Exception e) {
                                    Logger.error(TAG, "onDbUpgrade error", e);
                                }
                            }
                        }

                        @Override
                        public void onOpen(SQLiteDatabase db) {
                            LogInjectManager.info("Inject_MeltaVoDb$2$1", new Object[]{"onOpen", db});
                            // Any exception from the parent's onOpen is logged and swallowed, so
                            // opening goes on.
                            try {
                                super.onOpen(db);
                            } catch (Exception ex) {
                                Logger.error(TAG, "onOpen error!", ex);
                            }
                        }
                    };
                    // Asking for the writable database opens the file at once; a failure is only
                    // logged and leaves the helper in place.
                    try {
                        ((DbHelper) dbHelper).getWritableDatabase();
                    } catch (Exception e) {
                        Logger.error(TAG, "DBManager can not get writable database");
                    }
                }
            }).open();
            // The id counter below is restored only after the database is opened, and only on this
            // first init.
            setDbManager(dbManager);
            // Falls back to 0 when nothing was ever stored, so new local ids continue below the
            // last one handed out.
            generatedMusicId = MeltaVoPref.obtainInstance().getLong(LOCAL_MUSIC_ID_KEY, 0L);
        }
    }

    @Override
    public void isExistedDownLoadedHotMusicInfoRecord(final MusicInfo hotMusicInfo,
                                                      @Nullable final DownloadedMusicRecordService.ExistedCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"isExistedDownLoadedHotMusicInfoRecord", hotMusicInfo, callback});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$43", new Object[]{"accept", dbResult});
                Logger.info(TAG, "isExistedDownLoadedHotMusicInfoRecord accept");
                // A null item answers false without touching the database.
                if (hotMusicInfo == null) {
                    if (callback != null) {
                        callback.isExisted(false);
                    }
                } else {
                    Dao<DownLoadedMusicRecord, Long> dao = getDao(DownLoadedMusicRecord.class);
                    // Download records are keyed by the music item's getId.
                    long musicId = hotMusicInfo.getId();
                    Logger.info(TAG, "isExistedDownLoadedHotMusicInfoRecord musicId:" + musicId);
                    DownLoadedMusicRecord bean = dao.queryForId(musicId);
                    if (bean != null) {
                        String filePath = bean.getFilePath();
                        // True only when a record exists, it holds at least one reference, and its
                        // stored path equals the item's local path; the file on disk is not
                        // checked. Example: a record with path a.mp3 and count 2 against an item
                        // with path b.mp3 gives false. callback is called inside the command and
                        // gets false on error.
                        if (bean.getRetainCount() > 0 && filePath.equals(hotMusicInfo.getLocalPath())) {
                            if (callback != null) {
                                callback.isExisted(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.isExisted(false);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.isExisted(false);
                        }
                    }
                }
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$42", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord onError", throwable);
                if (callback != null) {
                    callback.isExisted(false);
                }
            }
        });
    }

    @Override
    public void isHotMusicExistedFromDb(final MusicInfo hotMusicInfo,
                                        final DownloadedMusicRecordService.HotMusicExistedCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"isHotMusicExistedFromDb", hotMusicInfo, callback});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$37", new Object[]{"accept", dbResult});
                Logger.info(TAG, "isHotMusicExistedFromDb accept");
                Dao<DownLoadedMusicRecord, Long> dao = getDao(DownLoadedMusicRecord.class);
                // hotMusicInfo must be non-null, since getId is called on it directly.
                long musicId = hotMusicInfo.getId();
                DownLoadedMusicRecord bean = dao.queryForId(musicId);
                // The query runs in the command. The file check and the callback then run in a
                // separate task handed to YYTaskExecutor with zero delay.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_MeltaVoDb$37$1", new Object[]{"run"});
                        if (bean != null) {
                            boolean fileExisted = new File(bean.getFilePath()).exists();
                            Logger.info(TAG, "isHotMusicExistedFromDb file existed:" + fileExisted);
                            // Unlike isExistedDownLoadedHotMusicInfoRecord, this checks the
                            // record's own file on disk and ignores the item's local path.
                            // Example: count 1 with the file present gives existed true with the
                            // record attached, while count 0 or a missing file gives false with no
                            // record.
                            if (bean.getRetainCount() > 0 && fileExisted) {
                                /**
                                 * 数据库有记录，且至少有一个资源对应一个文件存在
                                 */
                                ExistedResult result = new ExistedResult();
                                result.record = bean;
                                result.existed = true;
                                callback.onResult(result);
                                Logger.info(TAG, "isHotMusicExistedFromDb onResult(true)");

                            } else {//记录存在，但没有引用或文件不存在
                                ExistedResult result = new ExistedResult();
                                result.existed = false;
                                callback.onResult(result);
                                Logger.info(TAG, "isHotMusicExistedFromDb onResult(false)");
                            }
                        } else {
                            ExistedResult result = new ExistedResult();
                            result.existed = false;
                            callback.onResult(result);
                            Logger.info(TAG, "isHotMusicExistedFromDb onResult(false)");
                        }
                    }
                }, 0L);
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$36", new Object[]{"accept", throwable});
                Logger.error(TAG, "isHotMusicExistedFromDb onError", throwable);
                // Failures are answered the same way, as existed false inside a YYTaskExecutor
                // task.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_MeltaVoDb$36$1", new Object[]{"run"});
                        if (callback != null) {
                            ExistedResult result = new ExistedResult();
                            result.existed = false;
                            callback.onResult(result);
                        }
                    }
                }, 0L);
            }
        });
    }

    @Override
    public Maybe<AudioEffectShortcutConfig> queryAudioEffectShortcutConfig(final long uid) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryAudioEffectShortcutConfig", uid});
        return execSqlCommand(new Consumer<DbResult<AudioEffectShortcutConfig>>() {
            @Override
            public void accept(DbResult<AudioEffectShortcutConfig> voidDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$26", new Object[]{"accept", voidDbResult});
                Dao<AudioEffectShortcutConfig, Long> dao = getDao(AudioEffectShortcutConfig.class);
                AudioEffectShortcutConfig shortcutConfig = dao.queryForId(uid);
                // A uid with no stored row gets a new config carrying only that uid, so the result
                // is never null. The default is not saved until saveAudioEffectShortcutConfig is
                // called.
                if (shortcutConfig == null) {
                    shortcutConfig = new AudioEffectShortcutConfig();
                    shortcutConfig.setUid(uid);
                }
                voidDbResult.value = shortcutConfig;
            }
        });
    }

    @Override
    public Maybe<AudioFloatWidgetStateConfig> queryAudioFloatWidgetStateConfig(final String key) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryAudioFloatWidgetStateConfig", key});
        return execSqlCommand(new Consumer<DbResult<AudioFloatWidgetStateConfig>>() {
            @Override
            public void accept(DbResult<AudioFloatWidgetStateConfig> audioFloatWidgetStateConfigDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$29", new Object[]{"accept", audioFloatWidgetStateConfigDbResult});
                Dao<AudioFloatWidgetStateConfig, String> dao = getDao(AudioFloatWidgetStateConfig.class);
                // An unknown key yields null here, unlike the shortcut and last-play queries,
                // which fill in a default.
                audioFloatWidgetStateConfigDbResult.value = dao.queryForId(key);
            }
        });
    }

    @Override
    public Maybe<List<AudioEffectInfo>> queryDownloadedAudioEffect() {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryDownloadedAudioEffect"});
        return execSqlCommand(new Consumer<DbResult<List<AudioEffectInfo>>>() {
            @Override
            public void accept(DbResult<List<AudioEffectInfo>> listDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$7", new Object[]{"accept", listDbResult});
                Dao<AudioEffectInfo, Long> dao = getDao(AudioEffectInfo.class);
                List<AudioEffectInfo> list = dao.queryForAll();
                if (list != null) {
                    Collections.sort(list, new Comparator<AudioEffectInfo>() {
                        @Override
                        public int compare(AudioEffectInfo o1, AudioEffectInfo o2) {
                            LogInjectManager.info("Inject_MeltaVoDb$7$1", new Object[]{"compare", o1, o2});
                            // Oldest addTimeStamp first, ties broken by id. Example: (ts 5, id 9),
                            // (ts 5, id 2), (ts 3, id 7) sort to (3, 7), (5, 2), (5, 9).
                            int result = Long.compare(o1.getAddTimeStamp(), o2.getAddTimeStamp());
                            return result == 0 ? Long.compare(o1.getId(), o2.getId()) : result;
                        }
                    });
                }
                // A null list from queryForAll becomes an empty list, so the result is never null.
                listDbResult.value = list == null ? new ArrayList<AudioEffectInfo>() : list;
            }
        });
    }

    @Override
    public Maybe<List<MusicInfo>> queryHotMusic() {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryHotMusic"});
        Logger.info(TAG, "queryDownloadedHotMusic");
        return execSqlCommand(new Consumer<DbResult<List<MusicInfo>>>() {
            @Override
            public void accept(DbResult<List<MusicInfo>> listDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$22", new Object[]{"accept", listDbResult});
                Logger.info(TAG, "queryHotMusic");
                Dao<MusicInfo, Long> musicInfoDao = getDao(MusicInfo.class);
                QueryBuilder<MusicInfo, Long> musicInfoDbQueryBuilder = musicInfoDao.queryBuilder();
                // Only rows of the logged-in uid are read, and the uid is taken when the Maybe is
                // subscribed, not when queryHotMusic is called.
                musicInfoDbQueryBuilder.where().eq("user_id", LoginUtil.getUid());
                List<MusicInfo> hotMusicInfos = musicInfoDbQueryBuilder.query();
                Logger.info(TAG, "queryHotMusic hotMusicInfos size: " + hotMusicInfos.size());
                listDbResult.value = hotMusicInfos;
            }
        });
    }

    @Override
    public Maybe<LastPlayMusicInfo> queryLastPlayMusicInfo(final long uid) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryLastPlayMusicInfo", uid});
        return execSqlCommand(new Consumer<DbResult<LastPlayMusicInfo>>() {
            @Override
            public void accept(DbResult<LastPlayMusicInfo> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$23", new Object[]{"accept", dbResult});
                Dao<LastPlayMusicInfo, Long> dao = getDao(LastPlayMusicInfo.class);
                LastPlayMusicInfo lastPlayMusicInfo = dao.queryForId(uid);
                // A missing row yields an unsaved default holding just the uid, so the result is
                // never null.
                if (lastPlayMusicInfo == null) {
                    lastPlayMusicInfo = new LastPlayMusicInfo();
                    lastPlayMusicInfo.setUid(uid);
                }
                dbResult.value = lastPlayMusicInfo;
            }
        });
    }

    @Override
    public void queryMusicInfo(@Nullable final DownloadedMusicRecordService.HotMusicInfoResultCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"queryMusicInfo", callback});
        execSqlCommand(new Consumer<DbResult<List<MusicInfo>>>() {
            @Override
            public void accept(final DbResult<List<MusicInfo>> listDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$13", new Object[]{"accept", listDbResult});
                final Dao<MusicInfo, Long> dao = getDao(MusicInfo.class);
                // Uses the same user_id filter as queryHotMusic, run inside callBatchTasks. The
                // command runs on the io scheduler and callback gets the list on the main thread,
                // or null on failure.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        LogInjectManager.info("Inject_MeltaVoDb$13$1", new Object[]{"call"});
                        Logger.info(TAG, "queryMusicInfo");
                        Dao<MusicInfo, Long> musicInfoDao = dao;
                        QueryBuilder<MusicInfo, Long> musicInfoDbQueryBuilder = musicInfoDao.queryBuilder();
                        musicInfoDbQueryBuilder.where().eq("user_id", LoginUtil.getUid());
                        List<MusicInfo> hotMusicInfos = musicInfoDbQueryBuilder.query();
                        listDbResult.value = hotMusicInfos;
                        return null;
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MusicInfo>>() {
            @Override
            public void accept(List<MusicInfo> infoSections) {
                LogInjectManager.info("Inject_MeltaVoDb$11", new Object[]{"accept", infoSections});
                if (callback != null) {
                    callback.onResult(infoSections);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$12", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveHotMusicInfo onError", throwable);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    @Override
    public void removeMusicInfoDeletedTableRecordFromDb(final MusicInfo hotMusicInfo,
                                                        @Nullable final DownloadedMusicRecordService.CompletionCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"removeMusicInfoDeletedTableRecordFromDb", hotMusicInfo, callback});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$41", new Object[]{"accept", dbResult});
                Logger.info(TAG, "removeMusicInfoDeletedTableRecordFromDb accept");
                Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                QueryBuilder<DeleteMusicInfoRecord, Long> deleteHotMusicRecordDbQueryBuilder = deleteRecordDao.queryBuilder();
                deleteHotMusicRecordDbQueryBuilder.where().eq("musicId", hotMusicInfo.getId())
                        .and().eq("uid", LoginUtil.getUid());
                List<DeleteMusicInfoRecord> queryResult = deleteHotMusicRecordDbQueryBuilder.query();
                // Deletes only when a mark exists, using the same musicId and uid condition as the
                // query.
                if (!ListUtil.isEmpty(queryResult)) {
                    DeleteBuilder<DeleteMusicInfoRecord, Long> deleteHotMusicRecordDbDeleteBuilder = deleteRecordDao.deleteBuilder();
                    deleteHotMusicRecordDbDeleteBuilder.where().eq("musicId", hotMusicInfo.getId())
                            .and().eq("uid", LoginUtil.getUid());
                    deleteHotMusicRecordDbDeleteBuilder.delete();
                }
                // Called on success and on failure alike, with no argument, so the caller learns
                // only that the attempt ended.
                if (callback != null) {
                    callback.onResult();
                }
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$40", new Object[]{"accept", throwable});
                Logger.error(TAG, "removeMusicInfoDeletedTableRecordFromDb onError", throwable);
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
    }

    @Override
    public void removeMusicInfoDeletedTableRecordFromDb(final List<MusicInfo> infos,
                                                        @Nullable final DownloadedMusicRecordService.CompletionCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"removeMusicInfoDeletedTableRecordFromDb", infos, callback});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$39", new Object[]{"accept", dbResult});
                // There is no existence query here: each item's marks are deleted directly, and an
                // empty list just calls the callback. A failure on one item stops the loop, with
                // earlier marks already removed.
                for (MusicInfo hotMusicInfo : infos) {
                    Logger.info(TAG, "removeMusicInfoDeletedTableRecordFromDb accept");
                    Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                    DeleteBuilder<DeleteMusicInfoRecord, Long> deleteHotMusicRecordDbDeleteBuilder = deleteRecordDao.deleteBuilder();
                    deleteHotMusicRecordDbDeleteBuilder.where().eq("musicId", hotMusicInfo.getId())
                            .and().eq("uid", LoginUtil.getUid());
                    deleteHotMusicRecordDbDeleteBuilder.delete();
                }
                if (callback != null) {
                    callback.onResult();
                }
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$38", new Object[]{"accept", throwable});
                Logger.error(TAG, "removeMusicInfoDeletedTableRecordFromDb onError", throwable);
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
    }

    @Override
    public void saveAudioEffectInfo(final List<AudioEffectInfo> infos) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveAudioEffectInfo", infos});
        Logger.infoFormat(TAG, "saveAudioEffectInfo infos = %s", infos);
        // An empty list returns at once without touching the database.
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$4", new Object[]{"accept", dbResult});
                final Dao<AudioEffectInfo, Long> dao = getDao(AudioEffectInfo.class);
                // All upserts run in one callBatchTasks call; createOrUpdate inserts new ids and
                // replaces rows with existing ids. Only failures are reported, and only to the
                // log.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        LogInjectManager.info("Inject_MeltaVoDb$4$1", new Object[]{"call"});
                        for (AudioEffectInfo info : infos) {
                            dao.createOrUpdate(info);
                        }
                        return null;
                    }
                });
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$3", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveAudioEffectInfo onError", throwable);
            }
        });
    }

    @Override
    public void saveAudioEffectShortcutConfig(final AudioEffectShortcutConfig config) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveAudioEffectShortcutConfig", config});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$28", new Object[]{"accept", dbResult});
                Dao<AudioEffectShortcutConfig, Long> dao = getDao(AudioEffectShortcutConfig.class);
                // Keyed by uid, the same id queryAudioEffectShortcutConfig reads.
                dao.createOrUpdate(config);
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$27", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveAudioEffectShortcutConfig onError", throwable);
            }
        });
    }

    @Override
    public void saveAudioFloatWidgetStateConfig(final AudioFloatWidgetStateConfig config) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveAudioFloatWidgetStateConfig", config});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> booleanDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$31", new Object[]{"accept", booleanDbResult});
                Dao<AudioFloatWidgetStateConfig, String> dao = getDao(AudioFloatWidgetStateConfig.class);
                // Keyed by the string that queryAudioFloatWidgetStateConfig reads.
                dao.createOrUpdate(config);
                booleanDbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$30", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveAudioFloatWidgetStateConfig onError", throwable);
            }
        });
    }

    @Override
    public void saveLastPlayMusicInfo(final LastPlayMusicInfo info) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveLastPlayMusicInfo", info});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$25", new Object[]{"accept", dbResult});
                Dao<LastPlayMusicInfo, Long> dao = getDao(LastPlayMusicInfo.class);
                // Keyed by the uid that queryLastPlayMusicInfo reads; only failures are visible,
                // in the log.
                dao.createOrUpdate(info);
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$24", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveLastPlayMusicInfo onError", throwable);
            }
        });
    }

    @Override
    public void saveMusicInfo(final List<MusicInfo> infos,
                               @Nullable final VoidCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveMusicInfo", infos, callback});
        Logger.infoFormat(TAG, "saveMusicInfo infoList = %s", infos);
        // An empty list returns before any work, and the callback is not called in that case.
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        execSqlCommand(new Consumer<DbResult<List<MusicInfo>>>() {
            @Override
            public void accept(DbResult<List<MusicInfo>> listDbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$10", new Object[]{"accept", listDbResult});
                Dao<MusicInfo, Long> musicInfoDao = getDao(MusicInfo.class);
                final Dao<MusicInfo, Long> dao = musicInfoDao;
                final Dao<DeleteMusicInfoRecord, Long> deleteRecordDao = getDao(DeleteMusicInfoRecord.class);
                // Collects what was actually written: the stored row after the merge for known
                // music, or the incoming item for new music.
                final List<MusicInfo> savedList = new ArrayList<>();
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        LogInjectManager.info("Inject_MeltaVoDb$10$1", new Object[]{"call"});
                        Logger.info(TAG, "saveMusicInfo");
                        for (MusicInfo hotMusicInfo : infos) {
                            // Each item is stamped with the logged-in uid before saving, which
                            // changes the caller's objects too.
                            hotMusicInfo.setUserId(LoginUtil.getUid());
                            Logger.infoFormat(TAG, "saveMusicInfo info = %s", hotMusicInfo);
                            QueryBuilder<MusicInfo, Long> queryBuilder = dao.queryBuilder();
                            queryBuilder.where().eq("user_id", LoginUtil.getUid())
                                    .and().eq("music_id", hotMusicInfo.getId());
                            List<MusicInfo> hotMusicInfos = queryBuilder.query();
                            Logger.infoFormat(TAG, "saveMusicInfo call infos = %s", hotMusicInfos);
                            // When a row for this uid and music already exists, copyServerInfo
                            // merges the incoming item into it and the stored row is saved instead
                            // of the incoming object. Otherwise the incoming item is inserted as
                            // it is.
                            if (!ListUtil.isEmpty(hotMusicInfos)) {
                                MusicInfo bean = hotMusicInfos.get(0);
                                bean.copyServerInfo(hotMusicInfo);
                                dao.createOrUpdate(bean);
                                savedList.add(bean);
                            } else {
                                dao.createOrUpdate(hotMusicInfo);
                                savedList.add(hotMusicInfo);
                            }
                            // Saving music clears its deletion mark for this uid, so music deleted
                            // earlier and saved again is no longer returned by
                            // getDeletedHotMusicInfoRecord.
                            DeleteBuilder<DeleteMusicInfoRecord, Long> deleteHotMusicRecordDbDeleteBuilder = deleteRecordDao.deleteBuilder();
                            deleteHotMusicRecordDbDeleteBuilder.where().eq("musicId", hotMusicInfo.getId())
                                    .and().eq("uid", LoginUtil.getUid());
                            deleteHotMusicRecordDbDeleteBuilder.delete();
                        }
                        return null;
                    }
                });

                listDbResult.value = savedList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MusicInfo>>() {
            @Override
            public void accept(List<MusicInfo> hotMusicInfos1) {
                LogInjectManager.info("Inject_MeltaVoDb$8", new Object[]{"accept", hotMusicInfos1});
                if (callback != null) {
                    // Success requires a non-empty saved list. The added event carries the input
                    // list, not savedList.
                    if (!ListUtil.isEmpty(hotMusicInfos1)) {
                        callback.onSuccess();
                        EventBus.getDefault().post(new LocalHotMusicAddedEvent(infos));
                    } else {
                        callback.onError(new RuntimeException("保存失败"));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$9", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveHotMusicInfo onError", throwable);
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    @Override
    public void saveMusicInfoAutoGenerateId(final List<MusicInfo> infos,
                                            @Nullable final VoidCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb", new Object[]{"saveMusicInfoAutoGenerateId", infos, callback});
        Logger.infoFormat(TAG, "saveHotMusicInfoAutoGenerateId infoList = %s", infos);
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) {
                LogInjectManager.info("Inject_MeltaVoDb$15", new Object[]{"accept", dbResult});
                // Example: with the counter at -3, two items get ids -4 and -5 and timestamps t
                // and t+1, and -5 is stored. Raising the timestamp by one per item keeps the input
                // order when items are sorted by addTimeStamp.
                long milS = System.currentTimeMillis();
                for (MusicInfo hotMusicInfo : infos) {
                    generatedMusicId--;
                    Logger.debugFormat(TAG, "saveHotMusicInfoAutoGenerateId generateId=%d", generatedMusicId);
                    hotMusicInfo.setId(generatedMusicId);
                    hotMusicInfo.setAddTimeStamp(milS);
                    milS++;
                }
                // The new counter is stored before the save runs, so ids taken by a save that
                // later fails are not handed out again.
                MeltaVoPref.obtainInstance().putLong(LOCAL_MUSIC_ID_KEY, generatedMusicId);
                // saveMusicInfo starts its own Maybe from inside this command, so callback reports
                // that save, not this step. Its empty check never triggers here because infos was
                // checked above.
                saveMusicInfo(infos, callback);
                dbResult.value = true;
            }
        }).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$14", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveLastPlayMusicInfo onError", throwable);
            }
        });
    }

    @Override
    public void saveOrUpdateDownLoadedHotMusicInfoRecord(final List<MusicInfo> infos,
                                                         @Nullable final VoidCallback callback) {
        LogInjectManager.info("Inject_MeltaVoDb",
                new Object[]{"saveOrUpdateDownLoadedHotMusicInfoRecord", infos, callback});
        execSqlCommand(new Consumer<DbResult<Boolean>>() {
            @Override
            public void accept(DbResult<Boolean> dbResult) throws Exception {
                LogInjectManager.info("Inject_MeltaVoDb$33", new Object[]{"accept", dbResult});
                Logger.info(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord accept");
                // An empty or null list writes nothing but still reports success. callback hears
                // success or the error.
                if (!ListUtil.isEmpty(infos)) {
                    Dao<DownLoadedMusicRecord, Long> dao = getDao(DownLoadedMusicRecord.class);
                    /**
                     * 与updateDownloadedMusicInfoRecord类型，保存或更新本地文件下载记录
                     */
                    for (MusicInfo info : infos) {
                        long musicId = info.getId();
                        Logger.info(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord musicId:" + musicId);
                        // Same id and same path: one more reference. Same id with a different
                        // path: the old record is dropped and a new one with count 1 replaces it.
                        // No record: a new one with count 1. Example: count 2 with a matching path
                        // becomes 3.
                        DownLoadedMusicRecord bean = dao.queryForId(musicId);
                        if (bean != null) {
                            String filePath = bean.getFilePath();
                            if (filePath.equals(info.getLocalPath())) {
                                bean.increaseRetainCount();
                                dao.update(bean);
                                continue;
                            } else {
                                // Only the record is deleted, by id; the file at its old path
                                // stays on disk.
                                dao.deleteById(musicId);
                            }
                        }
                        dao.createOrUpdate(createDownloadedRecord(info));
                    }
                }
                dbResult.value = true;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                if (callback != null) {
                    // callback hears success once the command finishes; isSuccess is not examined.
                    callback.onSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_MeltaVoDb$32", new Object[]{"accept", throwable});
                Logger.error(TAG, "saveOrUpdateDownLoadedHotMusicInfoRecord onError", throwable);
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }
}
