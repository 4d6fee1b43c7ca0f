package selfinfo

/** The signed-in user's own session info: whether it was got, and the address the login used. */
class SelfInfoEvent(
    @JvmField val success: Boolean,
    @JvmField val loginIp: String?,
    @JvmField val loginPort: String?
)
