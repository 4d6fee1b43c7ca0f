package coreerror

import com.garvato.core.CoreError

/**
 * A channel join error: the core error with the extra data the channel sent with it.
 */
class ChannelCoreError @JvmOverloads constructor(
    domain: CoreError.Domain,
    code: Int,
    val extra: Any? = null,
    desc: String? = null
) : CoreError(domain, code, desc)
