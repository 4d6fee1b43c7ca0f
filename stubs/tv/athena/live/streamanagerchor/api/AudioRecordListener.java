// Stand-in for the live SDK's anchor-side stream audio recording listener (tv.athena.live.streamanagerchor): told the recording state and an error code.
package tv.athena.live.streamanagerchor.api;

public interface AudioRecordListener {
    void onAudioRecordState(AudioRecordState state, int errorCode);
}
