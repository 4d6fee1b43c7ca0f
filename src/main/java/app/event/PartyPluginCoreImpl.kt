/*
 * Keeps the current room's party binding info and a MicUserInfo list, and registers itself and its
 * bus handlers as soon as it is built. Joining a channel, or the same one again, starts a
 * binding-info query. On success the query stores the data and posts PartyBindHolder on the main
 * thread. In voice rooms, broadcasts 701/702 post PartyEventArgs and add a local chat tip, while
 * 703 replaces the binding info straight from the broadcast and posts PartyBindHolder. Leaving, or
 * a sub-channel change not caused by a join, drops pending queries and nulls the binding info.
 * Only setObneNiaListUser ever changes the MicUserInfo list.
 */
package app.event

import ServiceLocator2.ServiceLocator
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import app.room.event2.RoomBroadcastHolder
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PartyRoomTipBroad
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.ComponentProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import party.state.PartyBindHolder
import party.state.PartyEventArgs

@DartsRegister(dependent = PartyPluginApi::class, lazyLoad = false)

class PartyPluginCoreImpl : BaseCore(), PartyPluginApi, EventCompat {

    //语音派对绑定的配置信息
    private var pwPartyBindInfo: RoomPartyBindInfo? =null

    //pc端麦位信息
    private var obneNiaListUser: List<MicUserInfo>? =null
    private var eventBinder: EventBinder? = null

    /**
     * Holds the binding-info query subscriptions for the object's whole life. leaveChannel uses
     * clear(), not dispose(), so pending queries are cancelled but later joins can still add new
     * ones.
     */
    private val disposables: CompositeDisposable

    init {
        ComponentProvider.register(this)
        onEventBind()
        disposables = CompositeDisposable()
    }

    /**
     * 拉取派对房间的绑定信息配置
     */
    private fun queryPartyBindingInfo() {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "queryPwPluginPartyBindingInfo")
        Logger.debug(TAG, "queryPwPluginPartyBindingInfo req")
        // observeOn(mainThread) makes the write to pwPartyBindInfo and the PartyBindHolder post
        // happen on the main thread.
        disposables.add(
            SmartFlyper.getInstance().create(PartyChannelSmartApi::class.java).queryPwPluginPartyBindingInfo().observeOn(
                AndroidSchedulers.mainThread())
                .subscribe ({ info ->
                    LogInjectManager.info(
                        "Inject_PartyPluginCoreImpl",
                        "queryPwPluginPartyBindingInfo\$lambda-0",
                        this,
                        info
                    )
                    Logger.info(TAG, "queryPwPluginPartyBindingInfo success : $info")
                    // A null reply, or one where isSuccess() is false, keeps the current
                    // pwPartyBindInfo and posts nothing, even though it is still logged as a
                    // success above.
                    if (info?.isSuccess() == true) {
                        pwPartyBindInfo = info.data
                        //派对绑定信息回调
                        EventBus.getDefault().post(PartyBindHolder(pwPartyBindInfo))
                    }
                }) { e ->
                    LogInjectManager.info(
                        "Inject_PartyPluginCoreImpl",
                        "queryPwPluginPartyBindingInfo\$lambda-1",
                        e
                    )
                    Logger.info(TAG, "queryPwPluginPartyBindingInfo failed : $e")
                }
        )
    }

    /**
     * 派对房对外的接口，让外部直接获取信息
     */
    fun getPwPluginPartyBinding(): RoomPartyBindInfo? {
        // Returns the same field as getPWPartyBindInfo. Both reflect whichever of the query, the
        // 703 broadcast or setPwPluginPartyBinding wrote last.
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "getPwPluginPartyBinding")
        return pwPartyBindInfo
    }

    /**
     * 离开当前频道的通知
     */
    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "leaveCurrentChannel", args)
        Logger.info(
            TAG,
            "leaveCurrentChannel topSid = " + args.getInfo().topSid.toString() + " subSid= " + args.getInfo().subSid
        )
        // Leaving cancels queries and clears the binding info, but obneNiaListUser is kept.
        leaveChannel(args.getInfo().topSid)
    }

    /**
     * 进频道派对房拉取信息
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onJoinChannelSuccess", args)
        Logger.info(TAG, "onJoinChannelSuccess info = " + args.getInfo())
        // A join starts a new query without cancelling one still in flight, so when two are
        // pending, whichever reply is handled last sets pwPartyBindInfo.
        queryPartyBindingInfo()
    }

    /**
     * 进频道派对房拉取信息
     */
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onJoinSameChannel", args)
        Logger.info(TAG, "onJoinSameChannel info = " + args.getInfo())
        // Rejoining the same channel refreshes the binding info exactly as a fresh join does.
        queryPartyBindingInfo()
    }

    /**
     * 接收房间通用广播,只处理语音房
     */
    @BusEvent(scheduler = 4)
    fun onRoomCommonBroadcast(args: RoomBroadcastHolder) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onRoomCommonBroadcastEvent", args)
        // The room type is fetched through ServiceLocator on every broadcast. Anything other than
        // RoomType.ROOM_VOICE drops the whole broadcast, including a 703 binding update.
        if ((ServiceLocator
                .get<ITemplateManager>(ITemplateManager::class.java) as ITemplateManager).roomType !==
            RoomType.ROOM_VOICE
        ) {
            Logger.info(TAG, "roomCommonBroadcast->roomType is error ignore")
            return
        }
        when (args.info.msgType) {
            //701/702: 派对状态变更,并插入提示消息
            701, 702 -> {
                // Message 701 posts PartyEventArgs(true, false) and 702 posts
                // PartyEventArgs(false, false). This happens before the payload is parsed, so the
                // event still goes out when the tip below cannot be built.
                if (args.info.msgType == 701){
                    EventBus.getDefault().post(PartyEventArgs(true,false))
                }else{
                    EventBus.getDefault().post(PartyEventArgs(false,false))
                }
                // The raw data is round-tripped through JSON to turn it into PartyRoomTipBroad. A
                // null result returns without adding a chat message.
                val broad = JsonParser.fromJson(JsonParser.toJson(args.info.data), PartyRoomTipBroad::class.java) ?: return
                val message = ChannelMessage()
                message.text = broad.content
                message.type = 102
                //pc派对房的广播都进本地聊天
                val chatApi: IChannelChatApi = CoreApiManager.getInstance().getApi(
                    IChannelChatApi::class.java
                ) as IChannelChatApi
                chatApi.addChannelMessage(message)
            }

            //703: 派对绑定信息更新
            703 -> {
                 // Null data clears the binding info; otherwise the parsed data replaces it.
                 // PartyBindHolder is posted in both cases, so listeners also learn about a clear.
                 pwPartyBindInfo =
                  if (args.info.data != null) JsonParser.fromJson(
                    JsonParser.toJson(
                        args.info.data
                    ), RoomPartyBindInfo::class.java
                ) as RoomPartyBindInfo else null
                //派对绑定信息回调
                 EventBus.getDefault().post(PartyBindHolder(pwPartyBindInfo))
            }

            else -> {}
        }
    }

    /**
     * 设置当前派对房间的绑定信息
     */
    fun setPwPluginPartyBinding(info: RoomPartyBindInfo?) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "setPwPluginPartyBinding", info)
        // Writes the field without posting PartyBindHolder, unlike the query and the 703
        // broadcast, so listeners are not told about this change.
        pwPartyBindInfo = info
    }

    override fun getPWPartyBindInfo(): RoomPartyBindInfo? {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "getPWPartyBindInfo")
        return pwPartyBindInfo
    }

    override fun getObneNiaListUser(): List<MicUserInfo>? {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "getObneNiaListUser")
        return obneNiaListUser
    }

    /**
     * 离开频道(退出房间)--清空信息
     */
    override fun leaveChannel(oldChannelTopSid: Long) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "leaveChannel", oldChannelTopSid)
        Logger.info(TAG, "leaveChannel")
        // Pending queries are dropped first, so a late reply cannot bring back the info that is
        // nulled next.
        disposables.clear()
        // obneNiaListUser is left as it is.
        pwPartyBindInfo = null
    }

    /**
     * 切换子频道前--清空信息
     */
    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onChangeSubChannelBefore", args)
        Logger.info(
            TAG,
            "onChangeSubChannelBefore topSid = " + args.getInfo().topSid.toString() + " ,subSid= " + args.getInfo().subSid
        )
        // Switching sub channel also cancels queries and clears the binding info; the change a
        // join reports comes after the join's own query, which it keeps.
        if (!args.isFromJoin) {
            leaveChannel(args.getInfo().topSid)
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onEventBind")
        // The binder is created only once. init calls this, and any later call reuses the same
        // binder.
        if (eventBinder == null) {
            eventBinder = ProjectEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "onEventUnBind")
        // With no binder there is nothing to unbind. An existing binder is kept after unbinding,
        // so a later onEventBind reuses it.
        if (eventBinder == null) {
            return
        } else {
            eventBinder?.unBindEvent()
        }
    }

    override fun setObneNiaListUser(userList: List<MicUserInfo>?) {
        LogInjectManager.info("Inject_PartyPluginCoreImpl", "setObneNiaListUser", userList)
        // This is the only writer of obneNiaListUser. Leaving or switching channel never resets
        // it.
        obneNiaListUser =userList
    }

    companion object {
        private const val TAG: String = "PartyPluginCoreImpl"
    }
}
