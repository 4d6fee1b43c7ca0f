// Stand-in for the live SDK's anchor-side audio recording state (tv.athena.live.streamanagerchor): recording
// began, ended, or failed.
package tv.athena.live.streamanagerchor.api;

public enum AudioRecordState {
    BEGIN, END, ERROR
}
