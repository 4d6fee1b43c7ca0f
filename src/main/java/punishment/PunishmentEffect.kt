package punishment

/**
 * A dare punishment running on a user: the seconds it has left and the effect shown on the user's
 * seat. It is active while time is left, and its effect shows while it is active and has a url.
 */
data class PunishmentEffect(val uid: Long, val seconds: Long, val effectUrl: String?) {

    val isActive: Boolean
        get() = seconds > 0

    val isEnabled: Boolean
        get() = isActive && !effectUrl.isNullOrEmpty()

    val url: String
        get() = effectUrl.orEmpty()
}
