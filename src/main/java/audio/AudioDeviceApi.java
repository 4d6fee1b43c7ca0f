package audio;

import com.yy.core.room.bean.ChannelOpenMicType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mediacore.AudioVolumeEntry;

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

    int getVirtualMicVolume();

    /** The latest volumes of the users heard in the channel, or null before any arrived. */
    CopyOnWriteArrayList<AudioVolumeEntry> getCurrentChannelVolumeChangeList();

    List<Long> getMicInSpeakerList();

    void bindPhoneStateController();

    boolean isAiDeNoiseLibAndResLoaded();

    /** Stops listening to the media engine and clears the speaker state. */
    void destroy();
}
