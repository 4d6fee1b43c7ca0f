package mediacore

/** One speaker's last volume sample in the channel: the user, the volume and when it was taken. */
class AudioVolumeEntry {
    var uid: Long = 0
    var volume: Int = 0
    var time: Long = 0

    override fun toString(): String = "AudioVolumeEntry(uid=$uid, volume=$volume, time=$time)"
}
