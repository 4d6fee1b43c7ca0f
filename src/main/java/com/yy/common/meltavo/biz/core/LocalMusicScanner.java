/*
 * Finds the audio files indexed by the Android media store and reports them one at a time through
 * a listener. scanLocalMusic hands the work to YYTaskExecutor and returns at once, so every
 * callback arrives from the thread that runs scanMediaStore. Each cursor row becomes a
 * LocalMusicInfo and is dropped if its path fails validation, repeats an earlier path, or names a
 * file that is not found. The listener hears onStartToScan first, then onProgress for each
 * accepted track, then onStopScanned. A null cursor or a thrown exception also ends in
 * onStopScanned.
 */
package com.yy.common.meltavo.biz.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.localmusic.LocalMusicInfo;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.FileValidator;
import com.yy.mobile.util.Md5Util;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicScanner {

    private static final String TAG = "LocalMusicScanner";

    public interface ScanListener {
        void onStartToScan();
        void onProgress(LocalMusicInfo localMusicInfo);
        void onStopScanned();
    }

    /**
     * The listener may be null, and every callback is guarded for that. The accepted list is local
     * to this call and only serves duplicate checks; it is never returned.
     */
    private static void scanMediaStore(ScanListener scanListener) {
        if(scanListener != null) {
            scanListener.onStartToScan();
        }
        List<LocalMusicInfo> musicList = new ArrayList<>();
        ContentResolver resolver =
            AppContextHolder.getInstance().getContext().getContentResolver();
        // All columns of external audio are requested with no selection, sorted by TITLE_KEY, so
        // every indexed track is read and filtered in code below.
        Cursor cursor = resolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null, MediaStore.Audio.Media.TITLE_KEY);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalMusicInfo localMusicInfo = new LocalMusicInfo();
                    // Each column is looked up by name and skipped when absent (index -1), leaving
                    // that field at the LocalMusicInfo default. A null string value is stored as
                    // "".
                    int colnum = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    if (-1 != colnum) {
                        String name = cursor.getString(colnum);
                        localMusicInfo.setFileName(name != null ? name : "");
                    }

                    colnum = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    if (-1 != colnum) {
                        String title = cursor.getString(colnum);
                        localMusicInfo.setTitle(title != null ? title : "");
                    }

                    colnum = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    if (-1 != colnum) {
                        String artist = cursor.getString(colnum);
                        localMusicInfo.setArtist(artist != null ? artist : "");
                    }

                    colnum = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    if (-1 != colnum) {
                        String path = cursor.getString(colnum);
                        localMusicInfo.setFilePath(path != null ? path : "");
                    }

                    colnum = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                    if (-1 != colnum) {
                        localMusicInfo.setSize(cursor.getLong(colnum));
                    }

                    Logger.debug(TAG,"getMusicData path:%s ", localMusicInfo.getFilePath());
                    // A row whose path fails validation is dropped before hashing, and no callback
                    // is sent for it.
                    if (!com.yy.mobile.util.FileValidator.isValid(localMusicInfo.getFilePath())) {
                        Logger.debug(TAG,"getMusicData fail path:%s ", localMusicInfo.getFilePath());
                        continue;
                    }

                    // The hash is taken over the path string, not the file contents. It is stored
                    // as both album and md5, and album then serves as the duplicate key, so two
                    // rows with the same path count as one track.
                    String md5 = Md5Util.md5(localMusicInfo.getFilePath());
                    localMusicInfo.setAlbum(md5);
                    localMusicInfo.setMd5(md5);

                    // Both the literal "<unknown>" and an empty artist are replaced by a fixed
                    // placeholder artist label.
                    if ("<unknown>".equals(localMusicInfo.getArtist())
                        || "".equals(localMusicInfo.getArtist())) {
                        localMusicInfo.setArtist("未知艺术家");
                    }

                    // Any exception from the existence check is swallowed and leaves isExist
                    // false, so that row is dropped instead of ending the scan.
                    boolean isExist = false;
                    try {
                        isExist = com.yy.mobile.util.FileUtils.isExist(localMusicInfo.getFilePath());
                    } catch (Exception e) {
                    }
                    boolean isContain = false;
                    // Each row is compared against every track accepted so far, and the loop does
                    // not stop early. For n accepted tracks that is n comparisons per row.
                    for (LocalMusicInfo mediaInfo : musicList) {
                        if (localMusicInfo.getAlbum().equals(mediaInfo.getAlbum())) {
                            isContain = true;
                        }
                    }
                    // A track is kept only if it is both new and present on disk, and onProgress
                    // fires only for kept tracks.
                    if (!isContain && isExist) {
                        musicList.add(localMusicInfo);
                        if(scanListener != null) {
                            scanListener.onProgress(localMusicInfo);
                        }
                    }
                }
                // The cursor is closed here on normal completion; the finally block closes it if
                // an exception left it open.
                cursor.close();
            } else {
                if (scanListener != null) {
                    scanListener.onStopScanned();
                }
                return;
            }
            Logger.info(TAG, "scanMusicData end");
            if (scanListener != null) {
                scanListener.onStopScanned();
            }
        } catch (Exception e) {
            Logger.error(TAG, "scanMusicData exception" + e);
            if (scanListener != null) {
                scanListener.onStopScanned();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns before any scanning happens; all listener callbacks come later from the executor's
     * thread.
     */
    private void scanMusicDataAsync(ScanListener scanListener) {
        Logger.info(TAG, "scanMusicData start");
        // 异步扫描媒体数据库
        YYTaskExecutor.execute(() -> LocalMusicScanner.scanMediaStore(scanListener));
    }

    public void scanLocalMusic(ScanListener scanListener) {
        Logger.info(TAG, "scanLocalMusic");
        scanMusicDataAsync(scanListener);
    }
}
