/*
 * Wraps a screen-effect message bean and its user data, and turns the bean's layer key/value maps
 * into gift config results. buildGiftConfigs walks every key of every layer map in order. It fills
 * empty avatar entries with the default avatar, then swaps any value holding a {uid:n} placeholder
 * for that user's nick under the current host's flavor. Only non-empty results are kept.
 * getPriority turns the bean's level into a task priority, or DEFAULT when there is no level.
 */
package channelmsg.effect

import userinfo.UserInfoService
import host.CurrentHost
import ServiceLocator2.ServiceLocator

import com.yy.common.taskQueue.IntPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUser
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.util.log.Logger

import com.yy.mobile.util.StringUtils2

import java.util.regex.Pattern

/**
 *
 * Description : 上屏特效包装 Bean
 */
class PelbeZaMsgData constructor(
    private val msgBean: NewMsgPelbeZaInfo?,
    private val userExt: NewMsgUsers?,
) {

    /**
     * Uses "" when the service or its default avatar is missing, and logs the result on each call.
     */
    private fun loadDefaultAvatar() = (ServiceLocator.getService(UserInfoService::class.java)?.defaultUserPropertiesByHost?.defaultAvatar ?: "")
        .also {
            Logger.info(TAG, "getDefaultAvatar() called -> return :$it")
        }

    /**
     * A prefix test, so "https" values also match; the result becomes the URL flag of each config.
     */
    private fun isHttpUrl(mapValue: String): Boolean = mapValue.startsWith("http")

    /**
     * True only for an empty value under one of the three avatar keys; an avatar key that already
     * has a value keeps it.
     */
    private fun isAvatarEntry(key: String, mapValue: String?): Boolean =
        StringUtils2.isEmpty(mapValue) && (key == AVATAR_KEY || key == AVATAR_KEY_COMPERE || key == AVATAR_KEY_RECV)

    /**
     * Only the first match counts, and on a hit the whole value is replaced by the nick, not just
     * the placeholder. For example, "Hi {123:n}" with userMap["123"]["x"].nick = "Bob" and flavor
     * "x" returns "Bob". An unknown uid or flavor, or a null flavor, returns the value unchanged.
     */
    private fun replaceMultiFlavorNick(mapValue: String?, userMap: Map<String, Map<String, NewMsgUser>>?, flavor: String?): String {
        if (!StringUtils2.isEmpty(mapValue)) {
            val pattern = Pattern.compile(REGEX_PATTERN_REPLACE_TEXT)
            val matcher = pattern.matcher(mapValue)
            if (matcher.find()) {
                val openIndex = matcher.group().indexOf("{")
                val colonIndex = matcher.group().indexOf(":")
                // The uid is the text between "{" and ":", so "{123:n}" gives "123".
                val matchedUid = matcher.group().substring(openIndex + 1, colonIndex)
                userMap?.let {
                    if (userMap.containsKey(matchedUid)) {
                        val matchedUserMap = userMap[matchedUid]
                        Logger.debug(TAG, "tryReplaceMultiFlavorNick called matchedUid->${matchedUid}")
                        return (matchedUserMap?.let { map ->
                            if (flavor != null && map.containsKey(flavor)) {
                                // A null nick gives "", which buildGiftConfigs then drops.
                                map[flavor]?.nick ?: ""
                            } else {
                                // 找不到匹配风味，则返回原字符串
                                mapValue
                            }
                        } ?: mapValue ?: "")
                    }
                }
                return (mapValue ?: "")
            } else {
                return (mapValue ?: "")
            }
        } else {
            return (mapValue ?: "")
        }
    }

    fun getMsgBean(): NewMsgPelbeZaInfo? = msgBean

    /**
     * A null level or bean falls through to DEFAULT.
     */
    fun getPriority(): TaskPriority = msgBean?.level?.let {
        IntPriority(3, it.toInt())
    } ?: kotlin.run { Priority.DEFAULT }

    fun getExtUsers(): NewMsgUsers? = userExt

    fun getUrl(): String? = msgBean?.url

    fun buildGiftConfigs(): List<GiftConfigResult> {
        val configs: MutableList<GiftConfigResult> = mutableListOf<GiftConfigResult>()
        // Null when the current host has no entry, and then no nick replacement can happen.
        val hostId: String? = userExt?.hosts?.get(CurrentHost.getHost())
        msgBean?.layerExtKeyValues?.forEach { map: Map<String, String?> ->
            map.keys.forEach { key ->
                val mapValue = map[key]
                val giftValue = if (isAvatarEntry(key, mapValue)) {
                    loadDefaultAvatar()
                } else {
                    mapValue ?: ""
                }
                val replaceMultiFlavorNick = replaceMultiFlavorNick(
                    mapValue = giftValue,
                    userMap = userExt?.users,
                    flavor = hostId
                )
                // A non-avatar key with a null or empty value produces no config.
                if (!StringUtils2.isEmpty(replaceMultiFlavorNick)) {
                    configs.add(GiftConfigResult(key, "", key, isHttpUrl(replaceMultiFlavorNick), replaceMultiFlavorNick))
                }
                // Runs inside the key loop, so after each key it logs the whole list built so far.
                if (AppContextHolder.getAppContext().isDebuggable) {
                    configs.forEach {
                        Logger.info(TAG, it.toString())
                    }
                }
            }
        }
        return configs
    }

    override fun toString(): String = "NewChannelMsgPelbeZaDataEvent(msgBean=$msgBean)"

}

private const val TAG = "NewChannelMsgMp4EffectDataEvent"

private const val REGEX_PATTERN_REPLACE_TEXT = "\\{(\\d)+:n\\}"
