/*
 * Implements AudienceMediaCore by delegating to media-flow singletons: stream uids, app id and
 * list size come from ElraRenManager, the stream id from PlayStatusManager's play info list, the
 * video flag from AudienceFlowApi and audio toggling from AudioManager. It keeps no state of its
 * own; each call reads the managers afresh, and several calls log their inputs or results under
 * one tag.
 */
package app.media.audience;

import mediacore.AudienceMediaCore;

import playinfo.PlayInfo;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceFlowApi;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.PlayStatusManager;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.AbstractBaseCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DartsRegister(dependent = AudienceMediaCore.class)
public class AudienceMediaCoreImpl extends AbstractBaseCore implements AudienceMediaCore {

    private static final String TAG = "MediaCoreForAudienceImpl";

    @Override
    public long getVideoStreamUid() {
        return ElraRenManager.getInstance().getFirstVideoStreamUid();
    }

    /**
     * Counterpart of getVideoStreamUid, asking for the second video stream's uid instead of the
     * first.
     */
    public long getVideoStreamSecUid() {
        return ElraRenManager.getInstance().getSecondVideoStreamUid();
    }

    public int getVideoAppId() {
        return ElraRenManager.getInstance().getVideoAppId();
    }

    @Override
    public int getStreamListSize() {
        return ElraRenManager.getInstance().getVideoStreamListSize();
    }

    @Override
    public long getVideoStreamId() {
        List<PlayInfo> playInfos = PlayStatusManager.getInstance().getPlayInfoList();
        // Returns the streamId of the first entry whose type is 0; for example entries (type 1, id
        // 5), (type 0, id 9) give 9.
        for (PlayInfo playInfo : playInfos) {
            if (playInfo.type == 0) {
                long videoStreamId = playInfo.streamId;
                Logger.d(TAG, "getVideoStreamId() called: %d", videoStreamId);
                return videoStreamId;
            }
        }
        // With no type-0 entry, including an empty list, the result is 0.
        Logger.d(TAG, "getVideoStreamId() called: %d", 0);
        return 0;
    }

    public boolean channelHasVideo() {
        boolean result = AudienceFlowApi.getInstance().isChannelHasVideo();
        Logger.d(TAG, "channelHasVideo called, channelHasVideo: %b", result);
        return result;
    }

    /**
     * 根据目标状态打开或关闭音频
     *
     * @param open True 打开 False 关闭
     */
    @Override
    public void switchVoice(boolean open) {
        Logger.i(TAG, "switchVoice:" + open);
        // true opens audio and false closes it; the current audio state is not checked first.
        if (open) {
            AudioManager.getInstance().openAudio();
        } else {
            AudioManager.getInstance().closeAudio();
        }

    }

    public void setMediaConfig(int configKey, int configVal) {
        Logger.d(TAG, "setMediaConfig: configKey:%d, configVal:%d", configKey, configVal);
        Map<Integer, Integer> configMap = new HashMap<>();
        configMap.put(configKey, configVal);
    }

    @Override
    public void setMediaConfig(Map<Integer, Integer> configs) {
        Logger.d(TAG, "setMediaConfig: configs:%s", configs);
    }
}
