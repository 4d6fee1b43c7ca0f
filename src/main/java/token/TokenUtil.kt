package token

import java.net.URLEncoder

/**
 * The channel join token: saved when a slide item or a join carries one, replaced by a refresh,
 * URL-encoded for a sub-channel change, and cleared when the channel is left.
 */
object TokenUtil {
    @Volatile
    private var token: String? = null

    @JvmStatic
    fun save(value: String?) {
        token = value
    }

    /** Keeps the join's token and gives it back for the join parameters. */
    @JvmStatic
    fun processToken(value: String?): String? {
        token = value
        return value
    }

    @JvmStatic
    fun refreshToken(value: String?) {
        if (!value.isNullOrEmpty()) {
            token = value
        }
    }

    @JvmStatic
    fun encode(value: String?): String = URLEncoder.encode(value ?: token ?: "", "UTF-8")

    @JvmStatic
    fun reset() {
        token = null
    }
}
