/*
 * Implements ISeltaDexCore by handing emoji lookups and config refreshes to the SeltaDexManager
 * singleton. It sends an emoji through SeltaDexService and relays the result into chat. The init
 * block registers the instance with CoreManager and binds its @BusEvent handlers. Room broadcasts
 * of message type 301 are turned into SeltaDexPlayEvent posts, and every room info change starts a
 * config check.
 */
package app.seltadex

import chat.ChatMessageSender
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.seltadex.biz.bean.ShowEmojiMsg
import com.yy.mobile.EventBus
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.CoreManager
import io.reactivex.android.schedulers.AndroidSchedulers
import ServiceLocator2.ServiceLocator
import org.json.JSONException
import org.json.JSONObject
import roombroadcast.RoomCommonBroadcastEvent
import roominfo.RoomInfoRespChangeEvent
import seatemojiplay.SeltaDexPlayEvent

@DartsRegister(dependent = ISeltaDexCore::class, lazyLoad = false)
class SeltaDexCoreImpl:ISeltaDexCore {

    private var mEventBinder: EventBinder? = null

    init {
        CoreManager.addClient(this)
        if (mEventBinder == null) {
            mEventBinder = DispatchEventProxy()
        }
        // Binding here lets onRoomCommonBroadcast and onRoomInfoChanged receive events; without it
        // neither handler is ever called.
        mEventBinder?.bindEvent(this)
    }

    companion object {
        private const val TAG = "SeltaDexCoreImpl"
    }

    /**
     * checkConfig first disposes any check still pending, so calling this repeatedly leaves only
     * the newest local stage running.
     */
    private fun refreshSeltaDexConfig() {
        SeltaDexManager.getInstance().checkConfig()
    }

    override fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem> {
        return SeltaDexManager.getInstance().getEmojis()
    }

    override fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem? {
        return SeltaDexManager.getInstance().getEmojiById2(id)
    }

    override fun sendSeltaDex(id: Int) {
        Logger.i(TAG, "sendSeltaDex, id = $id")
        // The reply is handled on the main thread. An unsuccessful reply shows its msg as a toast,
        // and non-null data is turned into a chat message whatever the success flag says. Request
        // or mapping errors are only logged.
        SmartFlyper.mainSvc().create(SeltaDexService::class.java)
                .sendEmotion(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "sendSeltaDex, result = $it")
                    if (!it.isSuccess()) {
                        ToastUtil.show(it.msg)
                    }
                    if (it.data != null) {
                        val showEmojiMsg: ShowEmojiMsg? = it.data
                        val emojiItem = EmojiItem()
                        emojiItem.tabId = 3
                        showEmojiMsg?.toEmojiItem(emojiItem)
                        // The filled EmojiItem is serialized and nested under the "zw_emoji" key,
                        // so the payload is {"zw_emoji": {...}}, sent with the item's name as
                        // message text. If the lookup yields no ChatMessageSender, nothing is
                        // sent.
                        val jsonObject = JSONObject()
                        try {
                            val zwEmojiJsonObj = JSONObject(JsonParser.toJson(emojiItem))
                            jsonObject.put("zw_emoji", zwEmojiJsonObj)
                            ServiceLocator.lazy(ChatMessageSender::class.java)?.sendMessage(emojiItem.name, jsonObject.toString())
                        } catch (e: JSONException) {
                            Logger.e(TAG, "sendSeltaDex json error $e")
                        }
                    }
                }, {
                    Logger.e(TAG, "sendSeltaDex error, e=$it")
                })
    }

    @BusEvent(scheduler = 4)
    fun onRoomCommonBroadcast(args: RoomCommonBroadcastEvent) {
        // 301 为表情广播的消息类型
        if(args.message.msgType == 301) {
            // The data goes to JSON and back to map it onto SeltaDexPlayInfoBean. If parsing
            // gives null, no play event is posted.
            val info = JsonParser.parseJsonObject(JsonParser.toJson(args.message.data), SeltaDexPlayInfoBean::class.java)
            Logger.d(TAG, "onRoomCommonBroadcastEvent 表情广播 info=$info")
            if (info != null) {
                // Listeners for SeltaDexPlayEvent on the default EventBus receive the parsed info.
                EventBus.getDefault().post(SeltaDexPlayEvent(info))
            }
        }
    }

    /**
     * 房间信息变更时刷新配置
     */
    @BusEvent(scheduler = 4)
    fun onRoomInfoChanged(args: RoomInfoRespChangeEvent) {
        Logger.i(TAG, "onRoomInfoRespChangeEvent, to checkSeltaDexConfig")
        // Each room change restarts the check, and queryConfig likewise disposes its previous
        // request, so a burst of changes leaves one request in flight.
        refreshSeltaDexConfig()
    }
}
