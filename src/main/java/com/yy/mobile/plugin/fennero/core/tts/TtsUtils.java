package com.yy.mobile.plugin.fennero.core.tts;

import android.media.MediaMetadataRetriever;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.util.log.Logger;

import lombok.SneakyThrows;

public class TtsUtils {
    public static String broadcastTag  = "[声音主播]";


    public static String decodeUnicode(String dataStr) {
        LogInjectManager.info("Inject_TTSUtils", new Object[]{"decodeUnicode", dataStr});
        if (!dataStr.contains("\\u")) {
            return dataStr;
        }

        final StringBuffer buffer = new StringBuffer();
        String spitList[] = dataStr.split("\\\\u");
        for (int i = 1; i < spitList.length; i++) {
            char ch = (char) Integer.parseInt(spitList[i], 16);
            buffer.append(ch);
        }
        return buffer.toString();
    }

    @SneakyThrows
    public static Long getMp3Length(String url)  {
        LogInjectManager.info("Inject_TTSUtils", new Object[]{"getMp3Length", url});
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(url);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInMilliSec = Long.parseLong(time);

        long duration = timeInMilliSec / 1000;
        long minute = duration / 60;//获得分钟，取整
        long second = duration % 60;//获得秒数
        Logger.info(broadcastTag,"歌曲总长度："+timeInMilliSec);
        Logger.info(broadcastTag,"歌曲总长度："+minute+" 分钟，"+second+" 秒");
        // Equals the millisecond duration divided by 1000 and truncated: 125900 ms gives 2 minutes
        // 5 seconds, returned as 125.
        return minute*60+second;
        } finally {
            retriever.release();
        }
    }


}
