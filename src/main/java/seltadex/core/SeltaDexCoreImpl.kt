/*
 * Implements SeltaDexCore by sending emojis through SeltaDexApi and answering emoji lookups from
 * the shared SeltaDexManager. The constructor registers the instance and binds its bus handlers.
 * After that, a room info change triggers a config check, and a room broadcast with msgType 301 is
 * reposted as a SeltaDexPlayHolder event. A send response that carries data is rebuilt as an
 * EmojiItem and posted to the public screen as JSON.
 */
package seltadex.core

import app.room.event2.RoomBroadcastHolder
import channel.messaging.PublicScreenMessenger
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.mobile.EventBus
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.ComponentProvider
import quadelio.diff.RoomInfoChange
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject
import seltadex.state.SeltaDexPlayHolder
import ServiceLocator2.ServiceLocator

/**
 * 贴边表情核心模块的实现类
 */
@DartsRegister(dependent = SeltaDexCore::class, lazyLoad = false)
internal class SeltaDexCoreImpl() : SeltaDexCore {
    companion object {
        private const val TAG = "SeltaDexCoreImpl"
    }

    private var eventBinder: EventBinder? = null

    /**
     * Registration and binding happen at construction, so the bus handlers below are live as soon
     * as the instance exists.
     */
    init {
        ComponentProvider.register(this)
        if (eventBinder == null) {
            eventBinder = ChannelStateEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    private fun refreshConfig() {
        SeltaDexManager.getInstance().checkConfig()
    }

    override fun sendSeltaDex(id: Int) {
        Logger.d(TAG, "sendSeltaDex, id = $id")
        // The response is observed on the main thread, so the toast and the public-screen send run
        // there.
        SmartFlyper.instance.create(SeltaDexApi::class.java)
            .sendSeltaDex(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.d(TAG, "sendSeltaDex, result = $result")
                if(!result.isSuccess){
                    //失败提示
                    ToastUtil.showToast(result.msg)
                }
                // The public-screen send depends only on data being non-null, not on isSuccess, so
                // a failed result that carries data still shows the toast and is also sent.
                if (result.data != null){
                    val data = result.data
                    val item = EmojiItem()
                    item.tabId = 3
                    data?.toEmojiItem(item)
                    try {
                        val other = JSONObject()
                        // The filled item is serialized and nested under the zw_emoji key.
                        // sendMessage gets the item name as its text and this object as its extra
                        // JSON.
                        other.put("zw_emoji", JSONObject(JsonParser.toJson(item)))
                        //发送公频
                        ServiceLocator.getService(PublicScreenMessenger::class.java)
                            ?.run {
                                sendMessage(item.name, other.toString())
                            }
                    } catch (ex: JSONException) {
                        // If JSON building fails, the error is logged and nothing is sent to the
                        // public screen.
                        Logger.e(TAG, "sendSeltaDex json error $ex")
                    }
                }
            }, {
                // Request or mapping errors are only logged, and no toast is shown.
                Logger.e(TAG, "sendSeltaDex error, e=$it")
            })
    }

    @BusEvent(scheduler = 4)
    fun onEmojiBroadcast(args: RoomBroadcastHolder) {
        // Only msgType 301 is handled. The data is turned back into JSON so that it can be mapped
        // onto SeltaDexPlayInfoBean.
        if (args.info.msgType == 301) {
            val info = JsonParser.fromJson(JsonParser.toJson(args.info.data),
                SeltaDexPlayInfoBean::class.java)
            Logger.i(TAG, "onRoomCommonBroadcastEvent 表情广播 info=$info")
            if (info != null) {
                // Playback is left to subscribers of SeltaDexPlayHolder.
                EventBus.getDefault().post(SeltaDexPlayHolder(info))
            }
        }
    }

    @BusEvent(scheduler = 4)
    fun onRoomInfoChanged(args: RoomInfoChange) {
        Logger.d(TAG, "onRoomInfoRespChangeEvent, to checkSeltaDexConfig")
        // Each room info change runs a full check. checkConfig disposes any earlier check, so
        // rapid changes leave only the latest one running.
        refreshConfig()
    }

    override fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem> {
        return SeltaDexManager.getInstance().getEmojis()
    }

    override fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem? {
        // Returns null while no config is loaded or when the id is unknown.
        return SeltaDexManager.getInstance().getEmojiById(id)
    }
}
