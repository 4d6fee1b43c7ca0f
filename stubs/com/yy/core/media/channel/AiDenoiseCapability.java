// Stand-in for the media core's AiDenoiseCapability (com.yy.core.media.channel): the speaker and
// virtual mic volumes and the mic state, implemented by the media core.
package com.yy.core.media.channel;

public interface AiDenoiseCapability {
    int getCurrentSpeakerVolume();

    boolean setLoudSpeakerVolume(int volume);

    void setVirtualMicVolume(int volume);

    boolean isOpenMic();
}
