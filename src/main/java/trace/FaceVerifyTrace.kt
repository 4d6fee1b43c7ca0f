package trace

/** The sequence number of the face verification in progress (0 when none), for the trace of its result. */
object FaceVerifyTrace {
    @Volatile
    var seq: Long = 0
}
