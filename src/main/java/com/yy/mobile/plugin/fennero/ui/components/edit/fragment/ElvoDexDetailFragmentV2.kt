/*
 * Builds a room detail header with logo, name, id, notice, and follow, collect, report and share
 * buttons, and keeps it in step with room state. onCreate caches whether the login user is manager
 * or above, and createLogoItem reads that flag, so it must be set before the view is built. After
 * the views are found, queryRoomInfo either draws from cached room detail info or starts an async
 * query whose result can arrive through onRoomDetailInfoBroadcastEvent. Click handlers post bus
 * events, call RoomController or open a notice editor, while the views are redrawn by updateView
 * and the @BusEvent handlers.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import app.channel.model.TextHolder
import app.channel.room.RoomController
import app.room.event.FocusRoomStatusHolder
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.ixridor.GalraTraApi
import statistics.RoomTopStatistics
import ServiceLocator2.ServiceLocator
import channel.ui.event.ChannelLikeCancelEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import channel.ui.event.CollectRoomEvent as ElvoDexCollectClickEventArgs
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.TypeSourceArgs
import user.ChannelInfoProvider

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.ifTrue
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.ColorUtil

class ElvoDexDetailFragmentV2 : BaseMainFragment() {
    /**
     * True only when ChannelInfoProvider reports the login user as manager or above, and false
     * when that service is missing. It is set once in onCreate and decides the notice arrow, the
     * notice's line count and gravity, and whether tapping the notice opens an editor.
     */
    private var verifySign: Boolean = false
    private var roomLogo: ImageView? = null
    private var roomNameView: TextView? = null
    private var noticeView: TextView? = null
    private var idSignBtn: TextView? = null
    private var noticeArrow:View?= null

    private var roomIdView: TextView? = null

    private var collectBtn: TextView? = null
    private var descView: TextView? = null
    private var typeView: TextView? = null


    /**
     * Created on the first bind and kept after unbind, so later onEventBind calls reuse the same
     * proxy instead of making a new one.
     */
    private var eventBinder:EventBinder? = null
    /**
     * Used as the log tag and also passed to ChannelNavigator2 when opening a notice editor.
     */
    private val tag = "PcRoomDetailFragmentV2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkRoleUpperOrange()
    }

    private fun checkRoleUpperOrange() {
        val roomController = ServiceLocator.getService(ChannelInfoProvider::class.java)
        verifySign = roomController?.loginUserIsManagerAbove() == true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.channel_pc_detail_v2, container, false)
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is bound with this fragment as target, which is how the @BusEvent methods
        // below receive events.
        if(eventBinder == null) eventBinder = ElvoDexDetailV2EventProxy()
        eventBinder?.bindEvent(this)
    }


    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If ll_area1 is absent no header is built, every view field stays null and later ?. calls
        // do nothing, but queryRoomInfo still runs.
        view.findViewById<ViewGroup>(R.id.ll_area1)?.let{
            createLogoItem(it)
        }
        //加载房间数据补充页面
        queryRoomInfo()
    }


    /**
     * The header is inflated detached and added to logoParent only after all listeners, texts and
     * visibilities are set.
     */
    private fun createLogoItem(logoParent:ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.channel_pc_avatar_item_info, null)

        roomLogo = view.findViewById(R.id.iv_room_logo)
        roomNameView = view.findViewById(R.id.iv_room_name)
        roomIdView = view.findViewById(R.id.tv_room_id)
        noticeView = view.findViewById(R.id.notice_desc)
        noticeArrow = view.findViewById(R.id.notice_arrow)

        idSignBtn = view.findViewById(R.id.tv_room_focus)
        collectBtn = view.findViewById(R.id.top_channel_collect)
        descView = view.findViewById(R.id.top_channel_desc)
        typeView = view.findViewById(R.id.top_channel_label)

//        视频房置顶收藏
        collectBtn?.apply {
            val supportPcCollect = DartsApi.getDartsNullable(GalraTraApi::class.java)
            // The button is hidden only when Darts supplies GalraTraApi and it reports no support,
            // so a missing service leaves it visible.
            if (supportPcCollect != null && !supportPcCollect.isSupportCollectElvoDex()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            this.setOnClickListener {
                // The report is sent only when cached detail info exists, with sid_type "2" for a
                // Lianyun channel and "1" otherwise, while the bus post below runs on every click.
                ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()?.let { info ->
                    WellatoReporter.reportEventWithOptionalCommon("60132325", true, mapOf(
                            "sid_type" to (if (info.isLianyunChannel) "2" else "1")
                    ))
                }
                EventBus.getDefault().post(ElvoDexCollectClickEventArgs())
            }
            // Sets the label from current RoomController state before any room info arrives;
            // updateView sets it again later.
            updateCollectBtn()
        }


//        视频房关注
        idSignBtn?.apply {
            val supportPcFocus = DartsApi.getDartsNullable(GalraTraApi::class.java)
            // Unlike the collect button, a missing GalraTraApi hides this button and attaches no
            // listener.
            if (supportPcFocus != null && supportPcFocus.isSupportFocusRoom()) {
                visibility = View.VISIBLE
                this.setOnClickListener {
                    WellatoReporter.reportEventWithOptionalCommon("60132325", true, mapOf("follow_butn_pstn" to "1"))
                    // The state is read at click time; a missing RoomController counts as not
                    // followed, so the request asks to follow, and the extra report fires only in
                    // that direction.
                    var isFocus = ServiceLocator.getService(RoomController::class.java)?.isFocusRoom() ?: false
                    if (isFocus.not()) {
                        WellatoReporter.reportEventWithOptionalCommon("60132342", extraMap = mutableMapOf("follow_butn_pstn" to "1"))
                    }
                    // The success callback reports the new state !isFocus and subscribes but does
                    // not redraw the button; the label changes only through updateFocusBtn from
                    // onRoomFocusStatusEvent or updateView.
                    ServiceLocator.getService(RoomController::class.java)?.focusRoom(!isFocus, onSuccess = {
                        RoomTopStatistics.report(!isFocus, 0L, true, ChannelApi.Factory.get().currentChannelInfo.topSid, ChannelApi.Factory.get().currentChannelInfo.subSid, 8)
                        ServiceLocator.getService(GalraTraApi::class.java)!!.subscribe("lefthead")

                    })

                }
            } else {
                visibility = View.GONE
            }
            updateFocusBtn()
        }

//        举报功能，  分享，
        view.findViewById<View>(R.id.channel_report)?.apply {
            this.setOnClickListener {
                EventBus.getDefault().post(ReportBtnClickEventArgs())
            }
        }

        view.findViewById<View>(R.id.channel_share)?.apply {
            this.setOnClickListener {
                EventBus.getDefault().post(TypeSourceArgs.create(3))
            }
        }

        // ifTrue 在条件不成立时返回 null，此时隐藏
        view.findViewById<View>(R.id.channel_share).apply {
            // Share follows the same collect-support flag as the collect button: VISIBLE when it
            // is true, GONE when it is false.
            if (ServiceLocator.getService(GalraTraApi::class.java)!!.isSupportCollectElvoDex().ifTrue {
                        this.visibility = View.VISIBLE
                        this
                    } == null) {
                this.visibility = View.GONE
            }
        }

        // Read once here; the notice click listener captures this value, so it holds until the
        // header is built again.
        val supportRoomNotice = ServiceLocator.getService(GalraTraApi::class.java)!!.isSupportRoomNoticeEdit()
        noticeArrow?.apply {
            // The arrow shows only when both hold, e.g. a manager in a room without notice-edit
            // support sees no arrow.
            if ((verifySign && supportRoomNotice).ifTrue {
                        this.visibility = View.VISIBLE
                        this
                    } == null) {
                this.visibility = View.GONE
            }
        }

        // Managers get a single right-aligned notice line next to the arrow; others see the full
        // text aligned to the start.
        noticeView?.setMaxLines(if(verifySign) 1 else Int.MAX_VALUE)
        noticeView?.gravity = if(verifySign) Gravity.END else Gravity.START
        noticeView?.setOnClickListener {
            // Taps from non-managers, or when editing is not supported, do nothing.
            if (verifySign && supportRoomNotice){
                onEditNotice()
            }
        }

        logoParent.addView(view)
        return view
    }

    //    更新公告内容
    private fun updateNoticeEntrance() {
        // The notice is read from ChannelInfoProvider only when this flag is on; with the flag
        // off, or with a null or empty notice, the placeholder text is shown.
        val hasPcNotice = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isPcChannelNoticeUsePcChannel() == true
        if(hasPcNotice) {
            val notice = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.curChannelOfficialNotice
            if (notice.isNullOrEmpty() || notice.isEmpty()) {
                noticeView?.text = "暂无公告"
            } else {
                noticeView?.text = notice
            }
        } else {
            noticeView?.text = "暂无公告"
        }
    }
    //    跳转编辑公告页面
    private fun onEditNotice() {
        val hasPcNotice = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isPcChannelNoticeUsePcChannel() == true
        // With the flag off the generic editor opens after a report, and its callback re-runs
        // queryRoomInfo to redraw the header; with it on the other editor opens with no callback,
        // and the text changes only when onUpdateNoticeEvent arrives.
        if (!hasPcNotice) {
            WellatoReporter.reportEventWithOptionalCommon("0006")
            ServiceLocator.getService(ChannelNavigator2::class.java)!!.toEditChannelNotice(true,tag,childFragmentManager
            ) {
                queryRoomInfo()
            }
        }else{
            ServiceLocator.getService(ChannelNavigator2::class.java)!!.toEditSignalChannelNotice(tag,childFragmentManager)
        }
    }



    /**
     * A cache hit draws at once; on a miss the async query is sent with ids that fall back to 0L,
     * and nothing is drawn until a broadcast carries detail info.
     */
    private fun queryRoomInfo() {
        val roomInfo = ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()
        Logger.info(tag, "queryRoomInfo info is null->${roomInfo == null}")
        if (roomInfo != null) {
            updateView(roomInfo)
        } else {
            val info = ServiceLocator.getService(ChannelInfoProvider::class.java)
            ServiceLocator.getService(RoomController::class.java)?.queryRoomDetailInfoAsync(info?.currentTopSid
                    ?: 0L, info?.currentSubSid ?: 0L)
        }
    }

    /**
     * 设置收藏按钮
     */
    private fun updateCollectBtn() {
        val isCollect = ServiceLocator.getService(RoomController::class.java)?.isCollectRoom()
        val supportCollect = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCollectRoom() ?: false
        // The uncollected label in brighter white shows only when RoomController returns exactly
        // false and collect is supported; true, a null result from a missing controller, or no
        // support all show the collected label in dimmer white.
        if (isCollect == false && supportCollect) {
            collectBtn?.text = "收藏"
            collectBtn?.setTextColor(ColorUtil.getColor(R.color.color_white_90))
        } else {
            collectBtn?.text = "已收藏"
            collectBtn?.setTextColor(ColorUtil.getColor(R.color.color_white_50))
        }
    }

    /**
     * 设置关注按钮
     */
    private fun updateFocusBtn() {
        // Bus events can arrive after detach, and resources needs an attached fragment, so the
        // method stops here.
        if (isDetached) return
        val isFocused = ServiceLocator.getService(RoomController::class.java)?.isFocusRoom() ?: false
        if (isFocused) {
            idSignBtn?.text = "已关注"
            idSignBtn?.setBackgroundResource(R.drawable.bg_pc_room_focused)
            idSignBtn?.setTextColor(resources.getColor(R.color.color_white_90))
        } else {
            idSignBtn?.text = "关注"
            idSignBtn?.setBackgroundResource(R.drawable.bg_pc_room_unfocus)
            idSignBtn?.setTextColor(resources.getColor(R.color.blue_text))
        }
    }


    /**
     * Both like handlers ignore their event args and re-read collect state from RoomController.
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelEvent(channelLikeCancelEventArgs: ChannelLikeCancelEventArgs) {
        Logger.info(tag,"onChannelLikeCancelEvent  : $channelLikeCancelEventArgs")
        updateCollectBtn()

    }

    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(channelLikeSuccessEventArgs: ChannelLikeSuccessEventArgs) {
        Logger.info(tag,"onChannelLikeSuccessEventArgs")
        updateCollectBtn()
    }


    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoBroadcastEvent(roomDetailInfoBroadcastEventArgs: RoomDetailInfoBroadcastEventArgs) {
        Logger.debug(tag,"onRoomDetailInfoBroadCastEventArgs =$roomDetailInfoBroadcastEventArgs")
        // Broadcasts whose detailInfo is null leave the view unchanged.
        roomDetailInfoBroadcastEventArgs.detailInfo?.let {
            updateView(it)
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomFocusStatusEvent(roomFocusStatusHolder: FocusRoomStatusHolder) {
        Logger.info(tag,"onRoomFocusStatusEvent: $roomFocusStatusHolder")
        updateFocusBtn()
    }

    @BusEvent(scheduler = 2)
    fun onUpdateNoticeEvent(holder: TextHolder) {
        // The holder's content is not read; updateNoticeEntrance fetches the notice from the
        // providers again.
        updateNoticeEntrance()
    }

//更新显示内容
    private fun updateView(roomDetailInfo: RoomDetailInfo) {
        // The if-expression sets the name and id texts and also yields the image URL for
        // downloadIcon, with the default logo drawable as fallback. A skill, KTV or mini-game room
        // with roomId > 0 uses the title and roomCover; with roomId 0 it falls to the else branch,
        // using the trimmed current room name and pcLogo.
        ImageManager.instance().downloadIcon(if((ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true ||
                ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true ||
                ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true) && roomDetailInfo.roomId > 0
        ) {
            //            技能/KTV/小游戏房且有房间ID时，显示房间标题和ID
            roomNameView?.text=roomDetailInfo.roomTitle
            roomIdView?.apply { visibility = View.VISIBLE }
            // Non-official rooms show the room id; official ones show the channel number, which is
            // asid unless asid is 0, e.g. asid 0 and topSid 123 give 123.
            if(!roomDetailInfo.officialChannel) {
                roomIdView?.text = "ID:${roomDetailInfo.roomId}"
            }else {
                roomIdView?.text= "频道:${if(roomDetailInfo.asid==0L) roomDetailInfo.topSid  else roomDetailInfo.asid }"
            }
            roomDetailInfo.roomCover
        } else {
            roomNameView?.text = ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentRoomName?.trim()
            roomIdView?.text= "频道:${if(roomDetailInfo.asid==0L) roomDetailInfo.topSid  else roomDetailInfo.asid }"
            roomDetailInfo.pcLogo
        },roomLogo,R.drawable.default_pc_room_top_logo)
        // The room name goes here first and is replaced by the top channel name in the
        // template-room branch below.
        descView?.text = roomDetailInfo.name
        updateCollectBtn()
        updateFocusBtn()
        updateNoticeEntrance()
//        是否是联运
        if(ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true ||
                ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true ||
                ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true) {
            // Template rooms are checked first, so a template room that is also Lianyun gets the
            // top-channel label, not the Lianyun one.
            typeView?.text= "顶级频道"
            // A null currentChannelInfo or top name leaves the description empty.
            descView?.text = ServiceLocator.getService(ChannelInfoProvider::class.java)!!.currentChannelInfo?.channelTopName ?: ""
            typeView?.visibility = View.VISIBLE
            descView?.visibility = View.VISIBLE
            collectBtn?.apply {
                if (DartsApi.getDartsNullable(GalraTraApi::class.java)!!.isSupportCollectElvoDex().ifTrue {
                            this.visibility = View.VISIBLE
                            this
                        } == null) {
                    this.visibility = View.GONE
                }
            }

        }   else if(roomDetailInfo.isLianyunChannel){
            typeView?.text= "联运频道"
            typeView?.apply { this.visibility = View.VISIBLE }
            descView?.visibility = View.VISIBLE
            collectBtn?.apply {
                if (DartsApi.getDartsNullable(GalraTraApi::class.java)!!.isSupportCollectElvoDex().ifTrue {
                            this.visibility = View.VISIBLE
                            this
                        } == null) {
                    this.visibility = View.GONE
                }
            }
        }else {
            // In this branch the collect button is hidden whatever createLogoItem set, overriding
            // its support check.
            typeView?.visibility = View.GONE
            descView?.visibility = View.GONE
            collectBtn?.visibility = View.GONE
        }

//        数据上报
        if(descView?.visibility == View.VISIBLE) {
            WellatoReporter.reportEventWithOptionalCommon("60132341", true, mapOf(
                    "sid_type" to (if (roomDetailInfo.isLianyunChannel) "2" else "1")
            ))
        }
    }
}
