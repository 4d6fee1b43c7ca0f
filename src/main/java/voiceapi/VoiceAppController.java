package voiceapi;

/** Publishing the user's audio to the channel group (voice room), and its publish state. */
public interface VoiceAppController {
    void startPublishAudioToGroup(boolean clearGroupAudioHistory);

    void stopPublishAudioToGroup();

    boolean isVAPublishing();

    boolean isVAPending();
}
