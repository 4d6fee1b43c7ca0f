package chat

/**
 * Where a private chat was opened from.
 */
object PrivateChatEntry {
    enum class Source {
        /** The room's own private chat entry. */
        PRIMARY,

        /** Another entry, such as a user card. */
        SECONDARY
    }
}
