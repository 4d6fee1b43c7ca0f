/*
 * Feeds simulated public-chat messages into IChannelChatApi for debug testing. start, gated on a
 * debuggable build and a preference switch, creates two producer tasks, records them in a
 * synchronized list and schedules each after 2000 ms. Each producer run makes 30 random draws, and
 * a few of them append a user-enter message. The append functions build a ChannelMessage with a
 * fixed type code, mostly using a random uid from channelIds, and pass it to addChannelMessage.
 * stop removes every recorded task from the executor and clears the list, so a later start begins
 * with an empty list.
 */
package com.yy.dreamer.lanririo.biz.controller

import ConfigModule.ConfigService
import app.banner.nobleMsg
import medal.MedalCacheApi
import preference.PreferenceHelper
import ServiceLocator2.ServiceLocator
import userinfo.UserInfoService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.user.bean.DecorationInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import user.ChannelInfoProvider
import java.util.Collections
import java.util.LinkedList
import kotlin.random.Random

object PublicChatRandomGenerator {
    private const val TAG = "PublicChatRandomGenerator"
    /**
     * Holds every producer scheduled by start so that stop can find and remove them; only start
     * adds to it and only stop clears it.
     */
    private val producers: MutableList<PublicChatProducer> =
        Collections.synchronizedList(LinkedList<PublicChatProducer>())
    /**
     * Number of producers created by each start call.
     */
    private const val TASK_COUNT = 2

    /**
     * 每次生产的消息数量
     */
    private const val MESSAGES_PER_RUN = 30

    /**
     * 测试开关的key
     */
    private const val SWITCH_KEY = "random_channel_message_switch_test"

    /**
     * 测试列表
     */
    private val channelIds: MutableList<Long> = mutableListOf(
        1384301441, 1561525821, 961080033, 961084494, 961529934,
        1801395754, 2236724197, 2236730162, 2236898824, 2241494863,
        2241557562, 2241742430, 2243515596, 2245529616
    )

    private val categoryNames: MutableList<String> = mutableListOf(
        "YY语音", "YY直播", "全民", "贴吧", "首页", "发现", "附近", "全服飞机"
    )

    /**
     * 主频道消息模拟生产者
     */
    private class PublicChatProducer : YYTaskExecutor.Task() {
        // Set by start to 0 or 1, and used only in the debug log line in run.
        var index = 0

        /**
         * 模拟公屏消息
         */
        private fun randomGenerateChannelMessage() {
            LogInjectManager.info(
                "Inject_PublicChatRandomGenerator\$PublicChatProducter",
                arrayOf<Any?>("randomGenerateChannelMessage")
            )
            // nextInt(50) yields 0..49. Values 0..10 add nothing, 11..20 append a user-enter
            // message, and 21..49 match neither branch. That is 10 of 50 values (20%), so a
            // 30-draw run averages six messages.
            val i = Random.nextInt(50)
            if (i in 0..10) {
                // 该区间不生成消息
            } else if (i in 11..20) {
                appendUserEnterChannelMessage()
            }
        }

        // Nothing in run reschedules the task, so each scheduled producer makes one batch per
        // execution.
        override fun run() {
            LogInjectManager.info("Inject_PublicChatRandomGenerator\$PublicChatProducter", arrayOf<Any?>("run"))
            Logger.debug("PublicChatRandomGenerator", "PublicChatRunnable-$index execute")
            for ( k in 0 until MESSAGES_PER_RUN) {
                randomGenerateChannelMessage()
            }
        }
    }

    /**
     * Posts as the logged-in user, filling nickname, avatar and noble info from the cached user
     * info. It returns without posting when UserInfoService or the cached entry is null.
     */
    fun appendNormalChannelMessage(i: Int) {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("appendNormalChannelMessage", i))
        val message = ChannelMessage()
        message.text = "普通公屏消息hahahaha测试一下->$i"
        message.type = 1
        message.uid = LoginHelper.getUid()
        // Falls back to sid 0 when no ChannelInfoProvider is registered.
        message.sid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0
        message.timeStamp = System.currentTimeMillis()
        val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java) ?: return
        val userInfo = userInfoService.getCacheUserInfo(LoginHelper.getUid()) ?: return
        message.nickname = userInfo.nick
        message.avatarUrl = userInfo.avatar
        message.userNobleInfo = userInfo.nobleMsg
        val decorationInfos = ServiceLocator.get(MedalCacheApi::class.java)
            ?.getCacheUserDecorationInfo(LoginHelper.getUid())
        // The non-null assertion below depends on StringUtils2.isEmpty treating a null list as
        // empty.
        if (!StringUtils2.isEmpty(decorationInfos)) {
            decorationInfos!!.let { datas ->
                for (data: DecorationInfo.Data in datas) {
                    // Takes the first decoration with type 2 that is in use (inUse == 1) as the
                    // bubble. break ignores later matches, and commentBubbleUrl stays unset when
                    // nothing matches.
                    if (data.type == 2 && data.inUse == 1) {
                        message.commentBubbleUrl = data.url
                        break
                    }
                }
            }
        }
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(message)
    }

    /**
     * 添加用户进入消息
     */
    fun appendUserEnterChannelMessage() {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("appendUserEnterChannelMessage"))
        val message = ChannelMessage()
        // The uid comes from channelIds, and the nickname is built from the same id, so each
        // simulated user's name matches its uid.
        val uid = channelIds.random()
        message.uid = uid
        message.nickname = "昵称$uid"
        message.avatarUrl = "url"
        message.source = categoryNames.random()
        message.type = 104
        val configService = ServiceLocator.get(ConfigService::class.java)
        // The second argument false is passed only when the merge flag is on. A missing
        // ConfigService or config takes the single-argument overload, the same as a disabled flag.
        val zwSwitchConfig =
            configService?.zwSwitchConfig
        if (zwSwitchConfig != null) {
            if (zwSwitchConfig.isChannelMergeMsgEnable) {
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
                    .addChannelMessage(message, false)
            } else {
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
                    .addChannelMessage(message)
            }
        } else {
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
                .addChannelMessage(message)
        }
    }

    /**
     * 添加普通公屏礼物消息
     */
    fun appendCommonGiftChannelMessage() {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("appendCommonGiftChannelMessage"))
        val message = ChannelMessage()
        // 普通礼物
        message.type = 2
        // 送礼人
        val senderUserId = channelIds.random()
        // 收礼人
        val receiverUserId = channelIds.random()
        val avatarUrl = ""
        message.uid = senderUserId
        message.avatarUrl = avatarUrl
        message.nickname = "送礼人$senderUserId"
        message.sendGiftBossName = "收礼人$receiverUserId"
        message.gifUri =
            "https://assets.example/static/340065.png"
        // 随机生成礼物数量
        message.giftAmount = Random.nextInt(10)
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(message)
    }

    /**
     * 模拟官方消息
     */
    fun appendOfficialMessage(index: Int) {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("appendOfficialMessage", index))
        val message = ChannelMessage()
        // The index parameter only labels the nickname and text; the uid is still random.
        message.uid = channelIds.random()
        message.nickname = "nick$index"
        message.avatarUrl = ""
        message.text = "次要消息->$index"
        message.type = 134
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(message)
    }

    /**
     * 模拟广播消息
     */
    fun appendBroadcastMessage(i: Int) {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("appendBroadcastMessage", i))
        val message = ChannelMessage()
        message.text = "频道广播->$i"
        message.nickname = "频道广播->$i"
        message.uid = channelIds.random()
        message.type = 126
        // sid and subSid are set to the same fixed constant, independent of the current channel.
        // appendNormalChannelMessage instead reads currentSubSid.
        message.sid = 31596568
        message.subSid = 31596568
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(message)
    }

    /**
     * 启动生产者
     */
    fun start() {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("start"))
        // Both gates must pass: a debuggable app and SWITCH_KEY set to true (default false).
        // Otherwise nothing is scheduled.
        if (AppContextHolder.getInstance().isDebuggable) {
            if (PreferenceHelper.getInstance().getBoolean(SWITCH_KEY, false)) {
                Logger.debug("PublicChatRandomGenerator", "PublicChatRandomTest start")
                for (taskIndex in 0 until TASK_COUNT) {
                    val producter = PublicChatProducer()
                    producter.index = taskIndex
                    producers.add(producter)
                    // There is no guard against repeated calls. Calling start twice schedules four
                    // producers, and all four sit in the list until stop.
                    YYTaskExecutor.executeDelayed(
                        producter,
                        2000
                    )
                }
            }
        }
    }

    /**
     * 停止所有生产者
     */
    fun stop() {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("stop"))
        // Each recorded producer is logged and removed from YYTaskExecutor, then the list is
        // cleared so stale tasks are not removed again.
        for (producer in producers) {
            logProducerStop(producer)
            YYTaskExecutor.removeTask(producer)
        }
        producers.clear()
    }

    /**
     * Only logs the producer being stopped; it changes no state.
     */
    private fun logProducerStop(it: PublicChatProducer) {
        LogInjectManager.info("Inject_PublicChatRandomGenerator", arrayOf<Any?>("stop\$lambda-1\$lambda-0", it))
    }
}
