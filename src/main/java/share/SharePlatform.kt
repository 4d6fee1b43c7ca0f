package share

/** A platform a room is shared to (WeChat, QQ, the in-app list ...), by name. */
class SharePlatform(private val name: String) {

    fun getPlatformName(): String = name

    fun platformName(): String = name

    override fun toString(): String = "SharePlatform($name)"
}
