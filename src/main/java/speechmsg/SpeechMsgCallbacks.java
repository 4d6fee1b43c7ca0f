package speechmsg;

/** The voice message recorder's callbacks. */
public interface SpeechMsgCallbacks {

    /** Told how a voice message recording goes: its volume, its length limit, its end and its errors. */
    interface RecordListener {
        void onAudioRecordError();

        void onAudioVolumeVisual(int recordTime, int volume);

        void onReachMaxDuration(int recordTime, int maxDuration);

        void onStopRecordData(int recordTime, int dataSize);
    }
}
