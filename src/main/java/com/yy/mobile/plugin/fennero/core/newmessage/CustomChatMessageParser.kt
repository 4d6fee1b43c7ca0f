/*
 * Turns a custom chat message into a channel chat message. parseCustomChatMessage drops null input
 * and drops messages whose notShowApps list holds this app's host name, then runs
 * parseCustomChatMessageInThread on YYTaskExecutor and logs any exception. That worker splits the
 * message into tagged items and fills each {uid:n} placeholder with a nickname from the nickExt
 * JSON for the current host key. It then hands the items to IChannelChatApi as a ChannelMessage of
 * type 917.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.MessageTagParser
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import domain.DomainHelper

object CustomChatMessageParser {
    private const val TAG = "CustomChatMessageParser"

    private fun parseCustomChatMessageInThread(info: ChatCustomMessageInfo) {
        LogInjectManager.info("Inject_CustomChatMessageParser", arrayOf<Any?>("parseCustomChatMessageInThread", info))
        var items = MessageTagParser.parseMessage(info.message)
        Logger.d(TAG, "items: $items")
        // nickExt is parsed only when it is non-empty; with no map, every placeholder below
        // becomes an empty string.
        val nickMap = if (!StringUtils2.isEmpty(info.nickExt)) {
            JsonParser.fromJson(info.nickExt, NewMsgUsers::class.java)
        } else {
            null
        }
        // Nicknames are keyed by uid and then by this host key, so a user listed only under
        // another host also gets an empty nick.
        val hostZone = nickMap?.hosts?.get(DomainHelper.getHostKey())
        items.forEach { item ->
            val re = Regex("\\{[0-9]+:n\\}")
            // replace from the end so earlier ranges stay valid
            var matchResults = re.findAll(item.content).toList().reversed()
            matchResults.forEach {
                val matchStr = it.value
                // The uid is the digit run inside the placeholder: {1024:n} gives "1024", and with
                // users["1024"][hostZone].nick = "Ann", "hi {1024:n}" becomes "hi Ann".
                val uidStr = Regex("[0-9]+").find(matchStr)?.value ?: "0"
                val nick = nickMap?.users?.get(uidStr)?.get(hostZone)?.nick ?: ""
                Logger.d(TAG, "uid: $uidStr, nick: $nick")
                val range = it.groups.first()!!.range
                // replaceRange takes an exclusive end, hence range.last + 1 on the inclusive match
                // range.
                item.content = item.content.replaceRange(range.first, range.last + 1, nick)
                Logger.i(TAG, "content:${item.content}:${range.first} ${range.last + 1}")
            }
        }
        if (StringUtils2.isEmpty(items)) {
            Logger.d(TAG, "messageItems is empty")
            return
        }
        ChannelMessage().apply {
            this.data = items
            this.type = 917
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.addChannelMessage(this)
        }
    }

    fun parseCustomChatMessage(info: ChatCustomMessageInfo?) {
        LogInjectManager.info("Inject_CustomChatMessageParser", arrayOf<Any?>("parseCustomChatMessage", info))
        info?.let {
            val notShowApps = info.notShowApps
            if (!StringUtils2.isEmpty(notShowApps)) {
                val hostName = ApiConfig.getInstance().hostName()
                Logger.d(TAG, "hostName: $hostName")
                // This return leaves parseCustomChatMessage itself, not just the forEach lambda,
                // so a blocklisted host schedules no work.
                notShowApps!!.forEach {
                    if (StringUtils2.isEqual(it, hostName)) {
                        Logger.d(TAG, "shot black list")
                        return
                    }
                }
            }
            YYTaskExecutor.execute {
                LogInjectManager.info(
                    "Inject_CustomChatMessageParser",
                    arrayOf<Any?>("parseCustomChatMessage\$lambda-0", info)
                )
                // Parsing and JSON errors are caught here and only logged, so a bad message is
                // dropped without reaching the caller.
                try {
                    parseCustomChatMessageInThread(info)
                } catch (e: Exception) {
                    Logger.e(TAG, "parseCustomChatMessage error: $e")
                }
            }
        }
    }
}
