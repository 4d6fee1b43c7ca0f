package roominfo

/** Where the room was shared from: the app of the share the user came in by. */
interface IShareInfoCore {
    fun getShareApp(): String?
}
