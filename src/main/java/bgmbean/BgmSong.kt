package bgmbean

/**
 * A song of the background-music playlist: its id, its file's md5, whether the user picked it and
 * whether it is downloaded.
 */
data class BgmSong @JvmOverloads constructor(
    var md5: String = "",
    var isSelected: Boolean = false,
    var isDownloaded: Boolean = false,
    var id: String = ""
)
