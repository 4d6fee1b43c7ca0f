// Stand-in for the live SDK's stream base live object (tv.athena.live.streambase): the room mode and media mode of the joined media room.
package tv.athena.live.streambase.api;

public interface IYLKLive {
    enum MediaMode {
        ONLY_AUDIO,
        VIDEO_AUDIO
    }

    void setRoomMode(int roomMode);

    int getRoomMode();

    /** Hands the RTC engine its compatibility parameters (a JSON object). */
    void setRtcCompatParameter(String json);
}
