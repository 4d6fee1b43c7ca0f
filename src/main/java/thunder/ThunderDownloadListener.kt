package thunder

/** The audio engine's download module reports whether its setup succeeded. */
class ThunderDownloadListener(val downloadStatus: Boolean?)
