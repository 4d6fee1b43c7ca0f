/*
 * Turns a PelbeZa message and its user data into the key/value list an MP4 effect reads, plus its
 * URL and queue priority. getMp4KeyList walks every layer map and fills empty avatar keys with the
 * package default avatar. It then swaps nick placeholders for a matching user's nick and keeps
 * only non-empty results. Each getter and helper logs its name and arguments through
 * LogInjectManager first. If the message is null, the list is empty and the URL is null.
 */
package app.pelbeza

import userinfo.UserInfoService as UserInfoApi
import domain.DomainHelper as HostKeyProvider
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.taskQueue.LevelPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.common.util.AppEnvironment
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUser
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils2 as StringUtil
import java.util.regex.Pattern

private const val TAG = "NewChannelMsgMp4EffectDataEvent"
/**
 * Matches one or more digits between a brace and ":n}", such as {1:n} or {12:n}.
 */
private const val NICK_PLACEHOLDER_REGEX = "\\{(\\d)+:n\\}"

class NewChannelMsgPelbeZaDataEvent (msgBean: NewMsgPelbeZaInfo?,
        userExt: NewMsgUsers?) {

    private val effectInfo = msgBean
    private val userData = userExt

    val msgBean: NewMsgPelbeZaInfo?
        get() {
            LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getMsgBean"))
            return effectInfo
        }

    val userExt: NewMsgUsers?
        get() {
            LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getUserExt"))
            return userData
        }

    fun getPriority(): TaskPriority {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getPriority"))
        // A null message or a null level gives Priority.DEFAULT. Otherwise the level goes into a
        // LevelPriority with maximum 3.
        return effectInfo?.level?.let {
            LevelPriority(
                maxLevel = 3,
                curPriority = it.toInt()
            )
        } ?: Priority.DEFAULT
    }

    fun getKeyMp4Url(): String? {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("keyMp4Url"))
        return effectInfo?.url
    }

    fun getMp4KeyList(): List<GiftConfigResult> {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("mp4KeyList"))
        val pelbeZaList = mutableListOf<GiftConfigResult>()
        // Read once per call: the host key picks this package's flavor from the users' host map.
        // It is null when the users, the map or the entry is missing.
        val flavor =  userData?.hosts?.get(HostKeyProvider.getHostKey())

        effectInfo?.layerExtKeyValues?.forEach { map ->
            map.forEach { entry ->
                val key = entry.key
                val mapValue = entry.value
                // The avatar check runs before the null check. An avatar key whose value
                // StringUtil reports empty therefore gets the default avatar, and other null
                // values become an empty string.
                val finalValue = when {
                    isNeedDefaultAvatar(key, mapValue) -> getDefaultAvatar()
                    mapValue == null -> ""
                    else -> mapValue
                }.let{
                    replaceMultiFlavorNick(it,
                        userData?.users,
                        flavor)
                }
                // Empty results are skipped, for example an avatar key when no default avatar
                // exists. The key fills both the first and third fields.
                if(!StringUtil.isEmpty(finalValue)) {
                    pelbeZaList.add(GiftConfigResult(key,"" , key, finalValue.isImageValue(), finalValue))
                }
                // This sits inside the entry loop, so debug builds log the whole list built so far
                // after each entry.
                if(AppEnvironment.getInstance().isDebug()) {
                    pelbeZaList.forEach { giftConfigResult -> Logger.info(TAG, giftConfigResult.toString()) }
                }
            }
        }
        return pelbeZaList
    }

    private fun String.isImageValue(): Boolean {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("isImageValues", this))
        // Anything starting with http, https included, counts as an image.
        return startsWith("http")
    }

    //是否需要默认头像
    private fun isNeedDefaultAvatar(key: String, mapValue: String?): Boolean {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("isNeedDefaultAvatar", key, mapValue))
        return when (key) {
            "mp4_ext_user_avatar",
            "mp4_ext_compere_avatar",
            "mp4_ext_recv_avatar" -> StringUtil.isEmpty(mapValue)
            else -> false
        }
    }

    /**
     * 获取当前包配置的默认头像地址
     */
    private fun getDefaultAvatar(): String {
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("getDefaultAvatar"))
        // Falls back to an empty string when the service, its defaults or the avatar is missing,
        // and getMp4KeyList then drops the entry.
        val defaultHost = ServiceLocator.getService(UserInfoApi::class.java)?.defaultUserPropertiesByHost?.defaultAvatar ?: ""
        Logger.info(TAG , "getDefaultAvatar() called -> return :$defaultHost")
        return defaultHost
    }
    /**
     * 替换MultiFlavor识别符，将原子替换为对应的nick
     * {1:n}表示对应原子一中用户的nickname,{2:n}表示原子二中用户的nickname.
     * 字符串替换，flavor作为替换key，users里提供更新nick
     *
     */
    private fun replaceMultiFlavorNick(mapValue: String?,
                                       userMap: Map<String, Map<String, NewMsgUser>>?,
                                       flavor: String?): String {//当前包的flavor
        LogInjectManager.info("Inject_NewChannelMsgPelbeZaDataEvent", arrayOf<Any?>("tryReplaceMultiFlavorNick", mapValue, userMap, flavor))
        //mp4 ext 中的替换规则
        if(!StringUtil.isEmpty(mapValue)) {
            val pattern = Pattern.compile(NICK_PLACEHOLDER_REGEX)
            val matcher = pattern.matcher(mapValue)
            // Only the first placeholder is read, and its digits become the user-map key, so {2:n}
            // gives "2". If that key exists and its map has this flavor, the whole value is
            // replaced by the nick alone. So "Hi {2:n}" becomes just the nick, and a null nick
            // gives "". In every other case the value comes back unchanged.
            if (matcher.find()) {
                val matchedUid =  matcher.group().substring(matcher.group().indexOf("{")+1, matcher.group().indexOf(":"))
                return if(userMap?.containsKey(matchedUid) == true) {
                    val matchedFlavorMap = userMap[matchedUid]//原子一  原子二 等等
                    Logger.debug(TAG , "tryReplaceMultiFlavorNick called matchedUid->$matchedUid")
                    if(matchedFlavorMap?.containsKey(flavor) == true) {
                        matchedFlavorMap[flavor]?.nick ?: ""
                    }else {
                        //匹配到了uid且与flavor对应不上，还是使用服务器下发 默认值
                        mapValue ?: ""
                    }
                }else {
                    mapValue ?: ""
                }
            }else {
                return mapValue ?: ""
            }
        }else {
            return mapValue ?: ""
        }
    }

    override fun toString(): String {
        return "NewChannelMsgPelbeZaDataEvent(msgBean=$effectInfo)"
    }
}
