package thunder

/** Posted when the audio engine's download module has been set up (again). */
class ThunderDownloadInitEvent
