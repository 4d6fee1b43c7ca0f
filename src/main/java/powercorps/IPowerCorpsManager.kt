package powercorps

/** The power-corps share watchword: the share token and where it came from, reported on entering a room, cleared on leaving. */
interface IPowerCorpsManager {
    var shareLogo: String?

    var shareLogoLastTime: Long

    var shareToken: String?

    var shareFrom: String?

    var shareApp: String?

    fun clear()

    fun enterInRoom()

    fun reportWatchword()
}
