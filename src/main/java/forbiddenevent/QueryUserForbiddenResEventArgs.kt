package forbiddenevent

/**
 * The channel's answer to a query of whether a user may speak: the channel, the user and whether
 * their voice is disabled.
 */
class QueryUserForbiddenResEventArgs @JvmOverloads constructor(
    val topSid: Long,
    val subSid: Long,
    val uid: Long,
    val isDisableVoice: Boolean,
    val isFlag: Boolean = false,
    val thirdId: String? = null
)
