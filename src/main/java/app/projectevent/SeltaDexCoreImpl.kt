/*
 * Implements SeltaDexCore by delegating emoji lookups and the config check to the
 * SeltaDexCacheManager singleton. On creation it registers with the core registry and hands itself
 * to ProjectEventProxy so the @BusEvent handlers receive events. A room-detail event in certain
 * room types starts a config check. A room broadcast of one message type is re-parsed and reposted
 * as SeltaDexPlayEvent. sendSeltaDex asks the server to send an emoji and forwards the returned
 * data as a channel message.
 */
package app.projectevent

import app.channel.message.ChannelMessageProcessor
import app.minigame.RoomCommonBroadcastEventArgs
import seatemojiplay.SeltaDexPlayEvent
import app.room.core.IBaseRoomCore
import app.room.event.RoomDetailInfoEventArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.base.BaseCore as DialogOption
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import seltadex.core.SeltaDexApi
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.ComponentProvider as CoreRegistry
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject
import ServiceLocator2.ServiceLocator

@DartsRegister(dependent = SeltaDexCore::class, lazyLoad = false)
class SeltaDexCoreImpl : DialogOption() ,SeltaDexCore{

    companion object{
        private const val TAG = "SeltaDexCoreImpl"
    }

    private var eventBinder: EventBinder? = null

    init {
        CoreRegistry.register(this)
        // eventBinder is always null at this point, so a ProjectEventProxy is always created.
        if (eventBinder == null) {
            eventBinder = ProjectEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * 收到房间详情后 查询表情配置
     */
    private fun checkSeltaDexConfig() {
        SeltaDexCacheManager.getInstance().checkSeltaDexConfig()
    }

    override fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem> {
        return SeltaDexCacheManager.getInstance().getAllEmojis()
    }

    override fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem? {
        return SeltaDexCacheManager.getInstance().getEmojiById(id)
    }

    override fun sendSeltaDex(id: Int) {
        Logger.info(TAG,"sendSeltaDex, id = $id")

        // The subscription is not kept, so it runs to completion even if this object is no longer
        // used.
        SmartFlyper.getInstance().create(SeltaDexApi::class.java)
            .sendSeltaDex(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(TAG,"sendSeltaDex, result = $it")
                if (!it.isSuccess) {
                    // A failed response shows the server's message, and the data below is still
                    // forwarded when present.
                    ToastUtil.show(it.msg)
                }
                if(it.data != null){
                    val data = it.data
                    val emojiItem = EmojiItem()
                    emojiItem.tabId = 3
                    // toEmojiItem fills the remaining fields of the EmojiItem from the response
                    // data.
                    data?.toEmojiItem(emojiItem)
                    try {
                        val obj = JSONObject()
                        // The message body nests the serialized EmojiItem under the "zw_emoji"
                        // key; a JSONException here is logged and nothing is sent.
                        obj.put("zw_emoji", JSONObject(JsonParser.toJson(emojiItem)))
                        val channelMessageProcessor = ServiceLocator.get(ChannelMessageProcessor::class.java)
                        // Without a registered ChannelMessageProcessor the emoji is silently not
                        // forwarded.
                        if(channelMessageProcessor != null){
                            channelMessageProcessor.sendMessage(emojiItem.name, obj.toString())
                        }
                    } catch (e: JSONException) {
                        Logger.error(TAG,"sendSeltaDex json error $e")
                    }
                }
            },{
                Logger.error(TAG,"sendSeltaDex error, e=$it")
            })
    }

    @BusEvent(scheduler = 4)
    fun onRoomCommonBroadcastEvent(args: RoomCommonBroadcastEventArgs) {
        // Broadcasts of any other message type are ignored.
        if (args.info.msgType == 301) {
            val data = args.info.data
            // Serializing and re-parsing converts the generic payload into SeltaDexPlayInfoBean.
            // A payload that fails to parse posts no event.
            val dataStr = JsonParser.toJson(data)
            var info: SeltaDexPlayInfoBean? = null
            info = JsonParser.fromJson(dataStr, SeltaDexPlayInfoBean::class.java)
            Logger.debug(TAG, "onRoomCommonBroadcastEvent 表情广播 info=$info")

            if (info != null) {
                EventBus.getDefault().post(SeltaDexPlayEvent(info))
            }
        }
    }
    @BusEvent(scheduler = 4)
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.info(TAG, "onRoomDetailInfoEvent, to checkSeltaDexConfig")
        // Only VOICE, PC, SKILL and LOVE rooms trigger a check; a null or other type skips it.
        // Each qualifying event repeats the remote query, while the local file read happens only
        // until a config is loaded.
        val iBaseRoomCore = ServiceLocator.get<IBaseRoomCore>(IBaseRoomCore::class.java)
        val roomType = iBaseRoomCore.currentRoomType
        if (roomType != null && (
                roomType == ZWRoomType.VOICE
                    || roomType == ZWRoomType.PC
                    || roomType == ZWRoomType.SKILL
                    || roomType == ZWRoomType.LOVE
        )
        ) {
            checkSeltaDexConfig()
        }
    }
}
