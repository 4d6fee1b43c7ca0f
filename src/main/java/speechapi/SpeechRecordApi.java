package speechapi;

import speechmsg.SpeechMsgCallbacks;

/** Voice message recording for the anchor's mic manager. */
public interface SpeechRecordApi {

    /** The recorder's listener (see {@link SpeechMsgCallbacks.RecordListener}). */
    interface RecordListener extends SpeechMsgCallbacks.RecordListener {
    }
}
