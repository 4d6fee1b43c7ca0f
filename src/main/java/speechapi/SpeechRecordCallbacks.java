package speechapi;

/** The callbacks of voice message recording, under the name the older mic manager uses. */
public interface SpeechRecordCallbacks {

    /** The recorder's listener (see {@link SpeechRecordApi.RecordListener}). */
    interface RecordListener extends SpeechRecordApi.RecordListener {
    }
}
