/*
 * Schedules a send-gift guide message for the public screen list. start posts one reusable
 * Runnable to the main thread after a delay taken from the guide config. When it runs, runTask
 * collects anchor uids by room template and getPublicScreenExtInfo fetches the guide for the
 * current channel. appendMsg then turns a successful reply into a ChannelMessage unless isMyself
 * is true. stop cancels the pending run.
 */
package sendgift.guide

import app.seat.RoomSeatManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import app.banner.UserNobleInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.gift.guide.SendGiftGuideExt
import com.yy.mobile.plugin.fennero.core.guide.SendGiftGuideParser
import com.yy.mobile.plugin.fennero.core.room.ContractCompereUidProvider
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import ServiceLocator2.ServiceLocator as DI

import io.reactivex.schedulers.Schedulers

/**
 *  送礼指引管理类
 */
object SendGiftGuideManager {
    const val TAG = "SendGiftGuideManager"

    /**
     * Reused across calls so that start and stop cancel the same Runnable.
     */
    var task: Runnable? = null

    /**
     *  把送礼引导的话添加到公屏列表中
     */
    private fun appendMsg(info: SendGiftGuideExt) {
        val entity = ChannelMessage()
        // A missing sender gives uid 0; only the noble id reaches UserNobleInfo, and its other
        // fields are zero.
        entity.uid = info.sendUser?.uid ?: 0
        entity.nickname = info.sendUser?.flavorNick()
        entity.avatarUrl = info.expand?.sendAvatar
        entity.userExpandInfo = info.expand
        entity.userNobleInfo = UserNobleInfo(0, 0, 0, info.expand?.sendNobleId ?: 0)
        info.user?.let { entity.sendGiftBossName = it.flavorNick() }
        entity.text = info.context ?: "喜欢就支持我一下吧！"
        // 公屏送礼引导消息类型
        entity.type = 912
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(entity)
    }

    /**
     * 拉取送礼指引
     */
    private fun getPublicScreenExtInfo(anchorUids: List<Long>) {
        val sid = (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentTopSid
        val subSid = (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentSubSid
        val channelApi = HttpServiceFactory.getInstance()
            .getApi(ChannelUrlProvider.appUrl(), PublicScreenGuideApi::class.java)
        // Uids are comma-joined, e.g. [11, 22] becomes 11,22; guideType stays at its default of 1.
        channelApi.getPublicScreenGuideInfo(sid, subSid, anchorUids = anchorUids.joinToString(",")).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                Logger.info(TAG, "getPublicScreenGuideInfo $response")
                if (response.isSuccess()) {  // 排除掉自己
                    // A successful reply without data posts nothing.
                    val info = response.data ?: return@subscribe
                    if (!info.isMyself()) appendMsg(info)
                }
            }, { t -> Logger.error(TAG, "getPublicScreenGuideInfo error $t") })
    }

    /**
     *  定点拉取公屏送礼指引信息
     */
    private fun runTask() {
        val list = mutableListOf<Long>()
        // 根据房间模板拿到anchor id
        when {
            // 如果是恋爱房间
            TemplateManager.getInstance().isLoveRoom() -> {
                // Each positive uid emitted is added to the same list and sent, so later emissions
                // resend earlier uids too.
                DartsApi.getDartsNullable(ContractCompereUidProvider::class.java)?.getContractCompereUid()
                    ?.subscribe { t ->
                        if (t > 0) {
                            list.add(t)
                            getPublicScreenExtInfo(list)
                        }
                    }
            }
            // 如果是语音房间
            TemplateManager.getInstance().isChatRoom() -> {
                // A chat room sends a request whenever seat ids exist, even if filtering leaves
                // the list empty; other templates send nothing.
                DI.get(RoomSeatManager::class.java)?.seatUserIds?.let { ids ->
                    list.addAll(ids.filter { uid -> uid > 0 })
                    getPublicScreenExtInfo(list)
                }
            }
        }
    }

    fun start() {
        val config = SendGiftGuideParser.config
        // For example, config.delay 5 gives 4700, and 1 gives 700, which is raised to the 1000
        // floor.
        val delay = (config.delay * 1000L - 300L).coerceAtLeast(1000L)
        if (!config.enable || !LoginHelper.isLogin()) {
            return
        }
        if (task == null) {
            task = Runnable { runTask() }
        }
        // Cancelling first keeps repeated start calls down to one pending run.
        YYTaskExecutor.cancel(task)
        YYTaskExecutor.postToMainThreadDelayed(task, delay)
    }

    fun stop() {
        // The Runnable is kept, so a later start reuses it.
        YYTaskExecutor.cancel(task)
    }
}
