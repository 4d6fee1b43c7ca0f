package auth

/** Posted when the user has logged out. */
class LogoutEvent {
    override fun toString(): String = "LogoutEvent"
}
