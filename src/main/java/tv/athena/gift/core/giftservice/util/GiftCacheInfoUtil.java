/*
 * Saves and loads one GiftCacheInfo per app id and channel as a JSON text file in a "revenue"
 * folder under the app's internal files directory. Both methods are synchronized on the class, so
 * within this process a read never sees a write half done. Writing creates the folder and file as
 * needed and replaces the contents with toJson output. Reading joins the file's lines and hands
 * them to GiftCacheInfo.fromJson.
 */
package tv.athena.gift.core.giftservice.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;

import log.GiftLogger;
import tv.athena.gift.core.giftservice.GiftCacheInfo;

public class GiftCacheInfoUtil {
    private static final String LOG_TAG = "GiftCacheInfoUtil";

    /**
     * getDataDir and getDataFilePath both use this value, so the folder that writeGiftCacheInfo
     * creates is the one the data file path points into.
     */
    private static String dataDirName = "/revenue";

    private static String getDataDir(Context context){
        File esdf = context.getFilesDir();
        if (esdf == null) {
            return "";
        }
        return esdf.getAbsolutePath() + dataDirName;
    }

    private static String getDataFilePath(Context context, int appId, int usedChannel) {
        File esdf = context.getFilesDir();
        if (esdf == null) {
            GiftLogger.errorFormat(LOG_TAG, "getDataFilePath esdf null");
            return "";
        }
        // For example, a files directory of /files with appId 5 and usedChannel 2 gives
        // /files/revenue/giftCompress_5_2.txt. Because the channel is part of the name, each
        // channel has its own file.
        String dir = esdf.getAbsolutePath()+dataDirName + "/giftCompress_" + appId + "_" + usedChannel + ".txt";
        return dir;
    }

    /**
     * 读取GiftCacheInfo数据
     */
    @Nullable
    public synchronized static GiftCacheInfo readGiftCacheInfo(Context context,
                                                               int appId, int usedChannel) {
        GiftLogger.info(LOG_TAG, "readGiftCacheInfoData appId:" + appId);
        if (context == null) {
            GiftLogger.errorFormat(LOG_TAG, "readGiftCacheInfoData: context == null!");
            // A null context gives an empty default record, while an unavailable files directory
            // below gives null, so callers must handle both.
            return new GiftCacheInfo();
        }

        String dataFilePath = getDataFilePath(context, appId, usedChannel);

        if (dataFilePath.equals(""))
            return null;

        if (!FileUtil.isFileExists(dataFilePath)) {
            GiftLogger.info(LOG_TAG, "readGiftCacheInfoData but file not exist");
            return new GiftCacheInfo();
        }
        File dataFile = new File(dataFilePath);
        StringBuilder dataString = new StringBuilder();

        //读取文件
        try {
            BufferedReader reader = new BufferedReader(new FileReader(dataFile));
            String tempString = "";
            // 一次读一行
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined without separators, which suits the single-line text that
                // toJson produces.
                dataString.append(tempString);
            }
            reader.close();
            GiftLogger.info(LOG_TAG, "readGiftCacheInfoData appId:" + appId + " success");
        } catch (Exception e) {
            // On a read error, the text gathered so far is still passed to fromJson.
            GiftLogger.error(LOG_TAG, "readGiftCacheInfoData: read data error.", e);
        }

        return GiftCacheInfo.fromJson(dataString.toString());
    }

    /**
     * 写GiftCacheInfo本地文件数据
     */
    public synchronized static boolean writeGiftCacheInfo(Context context, int appId,
                                                          @NonNull GiftCacheInfo giftCacheInfo) {
        GiftLogger.info(LOG_TAG, "writeGiftCacheInfoData appId:" + appId);
        if (context == null) {
            GiftLogger.errorFormat(LOG_TAG, "writeGiftCacheInfoData: context == null!");
            return false;
        }

        File rev_dir;
        //判断文件夹是否存在,如果不存在就创建，否则不创建
        String dir = getDataDir(context);
        if (dir.equals("")) {
            return false;
        }
        rev_dir = new File(dir);
        boolean mkdir = false;
        if (!rev_dir.exists()) {
            // mkdir creates only the last folder level, relying on the files directory existing.
            // It stays false when the folder already exists, so a false in the log does not by
            // itself mean failure.
            mkdir = rev_dir.mkdir();
        }
        GiftLogger.info(LOG_TAG, "writeGiftCacheInfoData: makeDir result = " + mkdir);

        // 创建数据文件
        String dataFilePath = getDataFilePath(context, appId, giftCacheInfo.usedChannel);
        if (dir.equals(""))
            return false;
        File dataFile = new File(dataFilePath);
        if (!dataFile.exists()) {
            try {
                boolean mkfile = dataFile.createNewFile();
                GiftLogger.info(LOG_TAG, "writeGiftCacheInfoData: createFile result = " + mkfile);
            } catch (Exception e) {
                GiftLogger.error(LOG_TAG, "writeGiftCacheInfoData: create dataFile error.", e);
                return false;
            }
        }

        // 序列化GiftCacheInfo数据到本地文件
        try {
            // Opening a PrintWriter on a file truncates it, so the old record is replaced rather
            // than appended to.
            PrintWriter writer = new PrintWriter(dataFile);
            writer.print("");
            writer.flush();
            writer.print(giftCacheInfo.toJson());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            GiftLogger.error(LOG_TAG, "writeGiftCacheInfoData: write data error.", e);
            return false;
        }

        return true;
    }
}
