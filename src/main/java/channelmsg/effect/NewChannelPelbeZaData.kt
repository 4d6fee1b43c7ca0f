/*
 * Wraps a message bean and its user table so an effect player can get an MP4 URL, a queue priority
 * and a list of layer configs. buildGiftConfigs walks every key-value map in layerExtKeyValues and
 * replaces empty avatar entries with the default avatar. It also replaces a nick placeholder with
 * the matching user's nick for the current host and keeps only non-empty results. A user is looked
 * up first by the uid taken from the placeholder, then by the host key resolved from users.hosts.
 */
package channelmsg.effect

import userinfo.UserInfoService
import host.CurrentHost
import ServiceLocator2.ServiceLocator
import com.yy.common.taskQueue.LevelPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUser
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.util.log.Logger
import java.util.regex.Pattern
import com.yy.mobile.util.StringUtils2

class NewChannelPelbeZaData(
    val msgBean: NewMsgPelbeZaInfo?,
    val users: NewMsgUsers?
) {
    companion object {
        private const val LOG_TAG = "ImNewChannelMsgMp4EffectDataEvent"

        private const val NICK_PLACEHOLDER_REGEX = "\\{(\\d)+:n\\}"
    }

    /**
     * The level is converted with toInt, so a level of 5 yields LevelPriority(3, 5), while a
     * missing bean or level falls back to Priority.DEFAULT.
     */
    fun getPriority(): TaskPriority {
        return msgBean?.level?.toInt()?.let { LevelPriority(3, it) }
            ?: Priority.DEFAULT
    }

    /**
     * 获取MP4 Url
     */
    fun getMp4Url(): String? {
        return msgBean?.url
    }

    /**
     * 获取占位符
     */
    fun buildGiftConfigs(): MutableList<GiftConfigResult> {
        val giftConfigs: MutableList<GiftConfigResult> = mutableListOf()
        // This resolves the current host to the key used inside each user's per-host map, and it
        // is null when users or the host entry is absent, in which case no nick can be found.
        val host: String? = users?.hosts?.get(CurrentHost.getHost())
        msgBean?.layerExtKeyValues?.forEach {
            for (key in it.keys) {
                var value = it[key]

                // Only an empty value under one of the three avatar keys is replaced, so non-empty
                // avatars are kept as sent.
                if (isAvatarKey(key, value)) {
                    value =  resolveDefaultAvatar()
                }

                if (value == null) value = ""
                value = replaceNickPlaceholder(value, users?.users, host)
                // Empty results are dropped, and that includes an avatar with no default or a nick
                // that resolved to empty; the boolean passed marks values that start with http.
                if (!StringUtils2.isEmpty(value)) {
                    giftConfigs.add(GiftConfigResult(key, "", key, isHttpUrl(value), value))
                }
                // In debuggable builds the whole list built so far is logged after each key, so
                // earlier entries appear in the log more than once.
                if (AppContextHolder.getAppContext().isDebuggable) {
                    for (i in giftConfigs) {
                        Logger.info(LOG_TAG, i.toString())
                    }
                }
            }
        }
        return giftConfigs
    }

    private fun isHttpUrl(mapValue: String) = mapValue.startsWith("http")

    private fun isAvatarKey(key: String, mapValue: String?) : Boolean =
        StringUtils2.isEmpty(mapValue) &&
        key in setOf("mp4_ext_user_avatar", "mp4_ext_compere_avatar", "mp4_ext_recv_avatar")

    /**
     * Returns an empty string when the service or its default properties are missing, and the
     * emptiness check in buildGiftConfigs then drops that entry.
     */
    private fun resolveDefaultAvatar(): String {
        val avatar = ServiceLocator.getService(UserInfoService::class.java)
            ?.defaultUserPropertiesByHost?.defaultAvatar ?: ""
        Logger.info(LOG_TAG, "getDefaultAvatar() called -> return :$avatar")
        return avatar
    }

    private fun replaceNickPlaceholder(
        mapValue: String?,
        userMap: Map<String, Map<String, NewMsgUser>>?, currentHost: String?
    ): String {
        val value = mapValue ?: return ""
        if (StringUtils2.isEmpty(value)) {
            return value
        }
        val matcher = Pattern.compile(NICK_PLACEHOLDER_REGEX).matcher(value)
        if (!matcher.find()) {
            return value
        }
        // Only the first match is used, and a resolved nick replaces the whole value rather than
        // just the placeholder, so "{12:n} joined" becomes only the nick.
        val matchedStr = matcher.group()
        val start = matchedStr.indexOf("{")
        val end = matchedStr.indexOf(":")
        // For "{12:n}", start is 0 and end is 3, so the uid string is "12".
        val matchedUid = matchedStr.substring(start + 1, end)
        if (userMap != null && userMap.containsKey(matchedUid)) {
            val infoMap = userMap[matchedUid]
            Logger.debug(LOG_TAG, "tryReplaceMultiFlavorNick called matchedUid->$matchedUid")
            // A user with no entry for the current host leaves the value unchanged, while a found
            // entry with a null nick gives an empty string.
            if (infoMap != null && infoMap.containsKey(currentHost)) {
                val info: NewMsgUser? = infoMap[currentHost]
                return info?.nick ?: ""
            }
        }
        return value
    }

    override fun toString(): String {
        return "ImNewChannelMsgPelbeZaDataEvent(msgBean=$msgBean)"
    }
}
