package nick

import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves the nicknames that a message carries under a nick extension key: a resolver registered
 * for the key gives the uid's name; without one, or when it has none, the given nick stays.
 */
object NickHelper {

    private val resolvers = ConcurrentHashMap<String, (Long) -> String?>()

    fun register(key: String, resolver: (Long) -> String?) {
        resolvers[key] = resolver
    }

    fun unregister(key: String) {
        resolvers.remove(key)
    }

    fun resolveNick(uid: Long, nick: String, key: String): String {
        return resolvers[key]?.invoke(uid)?.takeIf { it.isNotEmpty() } ?: nick
    }
}
