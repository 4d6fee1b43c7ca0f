package speaker

/** A user speaking in the channel and the avatar shown for them (which may be filled in later). */
class SpeakerInfo(val uid: Long, url: String?) {

    var avatarUrl: String? = url
        private set

    val url: String?
        get() = avatarUrl

    /** Sets the avatar; true when it changed. */
    fun updateUrl(newUrl: String?): Boolean {
        if (newUrl == avatarUrl) return false
        avatarUrl = newUrl
        return true
    }

    override fun toString(): String = "SpeakerInfo(uid=$uid, avatarUrl=$avatarUrl)"
}
