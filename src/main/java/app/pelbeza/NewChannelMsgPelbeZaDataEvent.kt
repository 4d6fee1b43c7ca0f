/*
 * Wraps a message's MP4 effect info and its user extension, and turns them into a list of
 * GiftConfigResult entries. getMp4KeyList walks every key of every layer map and puts a default
 * avatar in place of empty avatar values. It also resolves nick placeholders against the per-host
 * nick, and keeps the non-empty results, flagging values that start with http as images.
 * getPriority maps the message level to a task priority.
 */
package app.pelbeza

import userinfo.UserInfoService as UserInfoApi
import domain.DomainHelper as HostKeyProvider
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.PriorityWithLevel
import com.yy.common.taskQueue.TaskPriority
import com.yy.common.util.AppEnvironment
import com.yy.core.user.bean.DefaultUserProperties
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUser
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.StringUtils
import java.util.regex.Pattern

/**
 * Im下的MP4动画数据对象
 */
class NewChannelMsgPelbeZaDataEvent(
    private val msgBean: NewMsgPelbeZaInfo?,
    private val userExt: NewMsgUsers?
) {

    companion object {
        private const val TAG = "ImNewChannelMsgMp4EffectDataEvent"
        /**
         * 昵称占位符 {1:n}
         */
        private const val NICK_PLACEHOLDER_REGEX = "\\{(\\d)+:n\\}"
    }

    fun getMsgBean(): NewMsgPelbeZaInfo? {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getMsgBean"))
        return msgBean
    }

    fun getPriority(): TaskPriority {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getPriority"))
        // A non-null level yields PriorityWithLevel(3, level.toInt()), so level 5 gives
        // PriorityWithLevel(3, 5). A null bean or level falls back to Priority.DEFAULT.
        return msgBean?.level?.let { PriorityWithLevel(3, it.toInt()) }
            ?: Priority.DEFAULT
    }

    fun getUserExt(): NewMsgUsers? {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getUserExt"))
        return userExt
    }

    fun getMp4Url(): String? {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("keyMp4Url"))
        return msgBean?.url
    }

    fun getMp4KeyList(): List<GiftConfigResult> {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("mp4KeyList"))
        val list = arrayListOf<GiftConfigResult>()
        val hosts = userExt?.hosts
        // host becomes the flavor passed to tryReplaceMultiFlavorNick. It is null when userExt or
        // its hosts are null.
        val host =
            if (hosts != null) hosts[HostKeyProvider.getHostKey()]
            else null

        // The default-avatar substitution runs before the nick replacement, so a substituted
        // avatar URL is also scanned for placeholders. A missing map value becomes an empty
        // string.
        msgBean?.layerExtKeyValues?.forEach {
            it.keys.forEach { key ->
                val value = tryReplaceMultiFlavorNick(if (isNeedDefaultAvatar(key, it[key])) getDefaultAvatar()
                else it[key] ?: "", userExt?.users, host)
                // Empty results are dropped, so an avatar key whose default avatar is also empty
                // never reaches the list.
                if (!StringUtils.isEmpty(value)) {
                    list.add(GiftConfigResult(key, "", key, isImageValue(value), value))
                }
                // The whole list built so far is logged after each key, so earlier entries are
                // logged again for every later key.
                if (AppEnvironment.getInstance().isDebug()) {
                    list.forEach { giftConfig ->
                        MLog.info(TAG, giftConfig.toString())
                    }
                }
            }
        }
        return list
    }

    private fun getDefaultAvatar(): String {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getDefaultAvatar"))
        // Returns an empty string when the service, its default properties or the avatar is null.
        // Avatar keys then get dropped by the emptiness check in getMp4KeyList.
        val userInfoApi : UserInfoApi? = ServiceLocator.getService(UserInfoApi::class.java);
        val userInfo : DefaultUserProperties? = userInfoApi?.getDefaultUserPropertiesByHost();
        val defaultAvatarUrl = if (userInfoApi != null && userInfo != null) {
            userInfo?.defaultAvatar;
        } else {
            null;
        }
        val defAvatarUrl = defaultAvatarUrl ?: "";
        MLog.info(TAG, "getDefaultAvatar() called -> return :$defAvatarUrl")
        return defAvatarUrl
    }

    /**
     * imageValue以http开头的数据
     */
    private fun isImageValue(mapValue: String): Boolean {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("isImageValues", mapValue))
        // Only the prefix is checked, so a value beginning "https" counts as an image and a plain
        // nick does not.
        return mapValue.startsWith("http")
    }

    /**
     * 是否需要使用默认头像，包括 接收者、送给主播和送礼人三种
     *
     * @param key       key
     * @param mapValue  value
     *
     */
    private fun isNeedDefaultAvatar(key: String, mapValue: String?): Boolean {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("isNeedDefaultAvatar", key, mapValue))
        // Only these three avatar keys can ask for a default, and only when StringUtils.isEmpty
        // reports their value empty. Every other key returns false.
        return when (key) {
            "mp4_ext_user_avatar",
            "mp4_ext_compere_avatar",
            "mp4_ext_recv_avatar" -> {
                StringUtils.isEmpty(mapValue)
            }
            else -> false
        }
    }

    /**
     * 多马甲昵称处理
     */
    private fun tryReplaceMultiFlavorNick(
        mapValue: String?,
        userMap: Map<String, Map<String, NewMsgUser>?>?,
        flavor: String?,
    ): String {
        LogInjectManager.info("Inject_ImNewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("tryReplaceMultiFlavorNick", mapValue, userMap, flavor))
        if (!StringUtils.isEmpty(mapValue)) {
            // The pattern matches a brace, digits, then ":n}", for example {12:n}. Only the first
            // match in the value is examined.
            val pattern = Pattern.compile(NICK_PLACEHOLDER_REGEX)
            val matcher = pattern.matcher(mapValue)
            if (matcher.find()) {
                // uid is the text between the brace and the colon: for "{12:n} sent" the group is
                // "{12:n}" and uid is "12".
                val uid = matcher.group().substring(matcher.group().indexOf("{") + 1, matcher.group().indexOf(":"))
                if (userMap != null && userMap.containsKey(uid)) {
                    val user = userMap[uid]
                    MLog.debug(TAG, "tryReplaceMultiFlavorNick called matchedUid->$uid")
                    // When the user has an entry for the flavor, the whole value is replaced by
                    // that nick, not just the placeholder. "{12:n} sent" becomes "Tom" if that
                    // entry's nick is Tom, or an empty string if the nick is null.
                    if (user?.containsKey(flavor) == true) {
                        return user[flavor]?.nick ?: ""
                    } else {
                        // A known uid without a matching flavor entry keeps the original value,
                        // placeholder included.
                        return mapValue ?: ""
                    }
                }
            }
            // Reached when nothing matches or the uid is absent from userMap, and returns the
            // value unchanged.
            return mapValue ?: ""
        } else {
            return mapValue ?: ""
        }
    }

}
