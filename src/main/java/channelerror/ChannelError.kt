package channelerror

import com.garvato.core.CoreError

/**
 * An error of joining or changing a channel: the core error, whose text msg() gives.
 */
open class ChannelError @JvmOverloads constructor(
    domain: CoreError.Domain,
    code: Int,
    desc: String? = null
) : CoreError(domain, code, desc) {
    fun msg(): String? = desc
}
