package audiorecord

/**
 * Records a speech message into a file, up to a maximum duration; stop returns the recorded
 * length (-1 when nothing was recorded).
 */
interface SpeechRecord {
    fun start(filePath: String, maxDurationMs: Int, callback: Callback): Boolean

    fun stop(): Long

    /** What the recording tells its caller: the file is ready, the maximum was reached, or it failed. */
    interface Callback {
        fun onFileReady()

        fun onReachMaxDuration()

        fun onRecordError()
    }
}
