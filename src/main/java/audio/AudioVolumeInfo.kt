package audio

/**
 * One speaker's volume in a volume report: the user, the volume (0 when silent) and the speaker's
 * place in the report.
 */
data class AudioVolumeInfo @JvmOverloads constructor(
    val uid: Long,
    val volume: Int,
    val index: Int = 0
)
