package com.yy.mobile.plugin.fennero.core.tts;

import android.media.MediaMetadataRetriever;

import com.yy.mobile.util.log.Logger;

import lombok.SneakyThrows;

public class AudioUtil {
    public static String TAG = "[声音主播]";

    public static String decodeUnicode(String content) {
        if (!content.contains("\\u")) {
            return content;
        }

        String[] strs = content.split("\\\\u");
        StringBuffer result = new StringBuffer();
        for (int i = 1; i < strs.length; i++) {
            String code = strs[i];

            // Each piece must be hex digits only; any other text after an escape makes parseInt
            // throw NumberFormatException.
            char c = (char) Integer.parseInt(code, 16);
            result.append(c);
        }

        return result.toString();
    }
    /**
     * 获取歌曲总时长
     *
     * @param path 音频文件路径
     * @return 总时长（秒）, or null when the file carries no duration
     */
    @SneakyThrows // MediaMetadataRetriever.release() declares IOException on SDK 29+
    public static Long getAudioDurationSeconds(String path) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
        mediaMetadataRetriever.setDataSource(path);
        String duration_str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A file with no duration metadata yields null.
        if (duration_str == null) {
            return null;
        }
        long duration = Long.parseLong(duration_str);
        long seconds = duration / 1000;
        // hour holds whole minutes and minute the leftover seconds: 125400 ms gives 125 s, then 2
        // and 5, and the return rebuilds 125.
        long hour = seconds / 60;
        long minute = seconds % 60; // 秒
        Logger.info(TAG, "歌曲总长度："+duration);
        Logger.info(TAG, "歌曲总长度："+hour+" 分钟，"+minute+" 秒");

        return hour*60 + minute;
        } finally {
            // The finally block frees the retriever on the null return and when setDataSource or
            // parsing throws.
            mediaMetadataRetriever.release();
        }
    }
}
