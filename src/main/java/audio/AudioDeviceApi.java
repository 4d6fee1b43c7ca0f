package audio;

import com.yy.core.room.bean.ChannelOpenMicType;

import java.util.List;

/**
 * The media core's microphone and speaker side: opening and closing the microphone's audio
 * (to the channel or a group), whether it is open or publishing, the speaker and virtual
 * microphone volumes, the users heard speaking, the phone-call watcher and the AI de-noise
 * library. MediaCoreImpl does this work (as IMediaCore).
 */
public interface AudioDeviceApi {

    void openMicPublish(ChannelOpenMicType channelOpenMicType);

    void startPublishAudioToGroup(ChannelOpenMicType channelOpenMicType);

    void closeMicPublish();

    boolean isOpenMic();

    boolean isPublishing();

    boolean setLoudSpeakerVolume(int volume);

    int getCurrentSpeakerVolume();

    void setVirtualMicVolume(int volume);

    List<Long> getMicInSpeakerList();

    void bindPhoneStateController();

    boolean isAiDeNoiseLibAndResLoaded();
}
