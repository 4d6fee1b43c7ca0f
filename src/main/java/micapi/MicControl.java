package micapi;

/** Publishing the anchor's audio to the group: whether it is publishing or about to, start and stop. */
public interface MicControl {
    boolean isVAPublishing();

    boolean isVAPending();

    void startPublishAudioToGroup(boolean ignoreVA);

    void stopPublishAudioToGroup();
}
