package audio;

/** The room's virtual mic: whether it is open, its volume, the room's channel, and closing the mic queue. */
public interface VirtualMicApi {
    boolean isOpenMic();

    void setVirtualMicVolume(int volume);

    int getVirtualMicVolume();

    long getRoomTopSid();

    boolean loginUserIsAudioDisable();

    void closeSyriRel();
}
