/*
 * Shows the detail page of a skill-card room: the header, today/week/month ranks, a strip of room
 * managers, the top three users, the parent channel with its collect button, and the room follow
 * button. onViewCreated sets up the manager list and then calls initData, which asks
 * SkillCardService.getDetail for the cached room's id and hands the one response to the five
 * handle methods in a fixed order. Event-bus handlers redraw the collect and follow buttons and
 * reload the header after an edit. fansCount is shared by the header and the follow handler, which
 * adjusts it by one when the follow state changes.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import user.ChannelInfoProvider
import channelmanager.ChannelManagerService
import app.channel.room.RoomController
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.noober.background.drawable.DrawableCreator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.http.HttpServiceFactory
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.showWebDialog
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider as DreamerConstant
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.edit.CommonChannelNoticePopComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.Data
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomFavoriteUser
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomManageUser
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.ClipboardUtil
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.visibleIf
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FontHelper
import com.yy.peiwan.util.FragmentUtils
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.NumberFormatUtil
import com.yy.peiwan.util.ViewExtensions.expandTouchArea
import com.yy.peiwan.util.ViewExtensions.limitLength
import com.yy.peiwan.util.ViewExtensions.loadedAvatar
import com.yy.peiwan.util.resColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import channel.ui.event.ChannelLikeCancelEventArgs
import likeevent.ChannelLikeClickEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import app.ixridor.IxriDor
import app.room.event.FocusRoomStatusHolder
import app.room.event.RoomDetailInfoEventArgs
import roomevent.RoomInfoEditEventArgs
import app.seat.RoomNameHolder
import app.seat.RoomSeatManager
import room.skillcard.SkillCardApi as SkillCardService
import statistics.RoomTopStatistics

/**
 * 技能卡房间-房间详情页
 */
@SuppressLint("ColorHardCodeCheck")
class ZensaTraDetailFragment : BaseMainFragment() {
    private val tag = "ZensaTraDetailFragment"

    /**
     * Read once when the fragment is built. If the cache has no room yet, initData returns and the
     * page stays empty. onRoomDetailInfoEvent updates this field but does not redraw; the new
     * value is only used by a later initData or updateRoomInfoWhenEdit.
     */
    private var roomDetailInfo: RoomDetailInfo? =
        (ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo())

    /**
     * Created in initRoomManager before any request is sent, so handleRoomManager can fill it
     * through setList.
     */
    private var roomManagerAdapter: BaseQuickAdapter<RoomManageUser, BaseViewHolder>? = null

    /**
     * Set from the server value in handleTopView, then moved by one in setupFocusBtn(true). It is
     * a local count and is not fetched again after a follow change.
     */
    private var fansCount = 0
    /**
     * Set when the manager-list entry is tapped and the login user owns the room. onResume then
     * reloads the page once and clears the flag.
     */
    private var isRoomOwner = false

    /**
     * Built lazily in onEventBind and kept across unbind and rebind cycles.
     */
    private var eventBinder: EventBinder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain every view id looked up below. Every lookup is null-safe except
        // tv_manager_title in handleRoomManager.
        return inflater.inflate(R.layout.fragment_skill_room_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView has to run first. It creates roomManagerAdapter, which handleRoomManager fills
        // when the response arrives.
        initView(view)
        initData(roomDetailInfo)
    }

    private fun initView(view: View) {
        initRoomManager(view)
        // When this service asks to hide the manager list, only the "more" arrow is removed. The
        // manager avatars are still filled later.
        val ixriDor = (ServiceLocator.get(IxriDor::class.java) as? IxriDor)
        ixriDor?.let {
            if (it.hideRoomManagerList()) {
                view.findViewById<View>(R.id.iv_more).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only by the manager-list click in handleRoomManager. So the page is
        // fetched again only after that entry was used by the room owner, and only on the first
        // resume after it.
        if (this.isRoomOwner) {
            initData(roomDetailInfo)
            this.isRoomOwner = false
        }
    }

    /**
     * Runs on the first draw from handleBelongRoom and again on each collect success or cancel
     * event. It reads the state again from RoomController instead of relying on which event
     * arrived.
     */
    private fun setupFavoriteBtn() {
        if (isDetached) {
            return
        }
        val roomController = ServiceLocator.get(RoomController::class.java)
        val isCollectedRoom = roomController?.isCollectRoom() ?: false
        val rcApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
        val isSupportCollectRoom = rcApi?.isSupportCollectRoom() ?: false
        // The not-collected label in 90% white is shown only when the room is not collected and
        // collecting is supported. Every other case, including a missing RoomController or
        // GalraTraApi, gets the collected label in 50% white.
        if (!isCollectedRoom && isSupportCollectRoom) {
            view?.findViewById<TextView?>(R.id.belong_room_collect)
                ?.text = "收藏"
            view?.findViewById<TextView?>(R.id.belong_room_collect)
                ?.setTextColor(R.color.color_white_90.resColor())
        } else {
            view?.findViewById<TextView?>(R.id.belong_room_collect)
                ?.text = "已收藏"
            view?.findViewById<TextView?>(R.id.belong_room_collect)
                ?.setTextColor(R.color.color_white_50.resColor())
        }
    }

    /**
     * handleCount is false on the first draw, so the server fan count stays as it is. It is true
     * from onRoomFocusStatusEvent, where the count moves by one in the direction of the new state.
     */
    private fun setupFocusBtn(handleCount: Boolean) {
        if (isDetached) {
            return
        }
        val roomController = ServiceLocator.get(RoomController::class.java)
        val isFocusRoom = roomController?.isFocusRoom() ?: false
        // The state comes from RoomController, not from the event. For example, with fans 120 a
        // follow event finds isFocusRoom true and shows 121. A following unfollow event shows 120
        // again.
        if (isFocusRoom) {
            if (handleCount) {
                fansCount++
            }
            view?.findViewById<Button?>(R.id.focus_room)
                ?.text = "已关注房间"
            view?.findViewById<Button?>(R.id.focus_room)
                ?.background = DrawableCreator.Builder()
                .setCornersRadius(KtExtentionsUtil.dpToPx(50))
                .setSolidColor(resources.getColor(R.color.color_F0F1F6))
                .build()
            view?.findViewById<Button?>(R.id.focus_room)
                ?.setTextColor(resources.getColor(R.color.color_585966))
        } else {
            if (handleCount) {
                fansCount--
            }
            view?.findViewById<Button?>(R.id.focus_room)
                ?.text = "关注房间"
            // The unfollowed background comes from DreamerRoomApi. If that service is missing the
            // background becomes null, and the followed style uses a 50dp-radius pill instead.
            view?.findViewById<Button?>(R.id.focus_room)?.background =
                ((ServiceLocator.get(DreamerRoomApi::class.java))?.getRoomFocusBackground(
                    resources
                ))
            view?.findViewById<Button?>(R.id.focus_room)
                ?.setTextColor(resources.getColor(R.color.color_btn_focus_text))
        }
        // Rewritten on every call so the header matches fansCount after a follow change.
        view?.findViewById<TextView?>(R.id.skill_room_detail_top_room_fans)
            ?.text = "粉丝：" + NumberFormatUtil.formatFansCount(fansCount)
    }

    /**
     * Called at the end of initRoomInfo, so both the first load and an edit refresh apply it. The
     * rank container is tied to the template being non-UGC.
     */
    private fun showOrHideRankContainer() {
        view?.let {
            val container = it.findViewById<View>(R.id.rank_container)
            // The view check and container lookup come first, so a missing view or container skips
            // the work. When visibleIf yields null, the container is set to GONE.
            if (container == null) {
                return@let
            }
            (!(DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() ?: false)).visibleIf(
                container
            ) ?: run {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Sends the same detail request as initData, but only redraws the header through initRoomInfo.
     * Ranks, managers, top users and buttons keep their old content.
     */
    private fun updateRoomInfoWhenEdit() {
        // Uses the field as it stands, which may have been updated by onRoomDetailInfoEvent since
        // the page was first drawn.
        val roomInfo = this.roomDetailInfo
        if (roomInfo != null) {
            addDisposable(
            HttpServiceFactory.getInstance()
                .create(HomeHostProvider.getInstance().host, SkillCardService::class.java)
                .getDetail(roomInfo.roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Logger.i(tag, it.toString())
                    if (it.data != null) {
                        initRoomInfo(roomInfo, it.data)
                    } else {
                        Logger.w(
                            tag,
                            "技能卡房间详情页数据为空[/web/channel/skillcard/detail/ambiguous/get],code=${it.result},msg=${it.msg}"
                        )
                    }
                }, {
                    Logger.e(tag, "技能卡房间详情页[/web/channel/skillcard/detail/ambiguous/get]请求失败：", it)
                })
            )
        }
    }

    /**
     * Has no effect when no room detail is cached. On a failed request or a null data body it only
     * logs, and the views keep their layout defaults.
     */
    private fun initData(roomDetail: RoomDetailInfo?) {
        if (roomDetail == null) {
            return
        }
        // Registered with the base fragment's disposables, like the request in
        // updateRoomInfoWhenEdit.
        addDisposable(
            HttpServiceFactory.getInstance()
                .create(HomeHostProvider.getInstance().host, SkillCardService::class.java)
                .getDetail(roomDetail.roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Logger.i(tag, it.toString())
                    if (it.data != null) {
                        // handleTopView must run before handleFocusRoom. It sets fansCount from
                        // the response, and setupFocusBtn then prints it.
                        handleTopView(roomDetail, it.data)
                        handleRoomManager(roomDetail, it.data)
                        handleTopThreeUsers(roomDetail, it.data)
                        handleBelongRoom(roomDetail, it.data)
                        handleFocusRoom(roomDetail, it.data)
                    } else {
                        Logger.w(
                            tag,
                            "技能卡房间详情页数据为空[/web/channel/skillcard/detail/ambiguous/get],code=${it.result},msg=${it.msg}"
                        )
                    }
                }, {
                    Logger.e(tag, "技能卡房间详情页[/web/channel/skillcard/detail/ambiguous/get]请求失败：", it)
                })
        )
    }

    /**
     * Fills the header: name, logo and edit state through initRoomInfo, the displayed id, the fans
     * count, the family name, and three rank rows.
     */
    private fun handleTopView(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        if (isDetached) {
            return
        }
        val roomId = view?.findViewById<TextView?>(R.id.skill_room_detail_top_room_id)
        val copy = view?.findViewById<View?>(R.id.skill_room_detail_top_room_copy)
        val fans = view?.findViewById<TextView?>(R.id.skill_room_detail_top_room_fans)
        val familyTxt =
            view?.findViewById<TextView?>(R.id.skill_room_detail_top_room_family)

        initRoomInfo(roomDetailInfo, detailData)

        val todayList = listOf(
            R.id.today_label,
            R.id.week_label,
            R.id.moon_label
        ).map {
            view?.findViewById<TextView?>(it)
        }
        val todayNumberList = listOf(
            R.id.today_number,
            R.id.week_number,
            R.id.moon_number
        ).map {
            view?.findViewById<TextView?>(it)
        }

        // Only an official channel outside UGC mode uses the channel label. Every other room uses
        // the ID label.
        val topLabel = if (roomDetailInfo.officialChannel) {
            val templateManager = ServiceLocator.get(ITemplateManager::class.java)
            val isUGC = templateManager?.isUGC() ?: false
            if (isUGC) "ID" else "频道"
        } else {
            "ID"
        }
        // For an official non-UGC channel the shown number is asid, or topSid when asid is 0. For
        // example, asid 0 and topSid 888 shows 888. All other rooms show roomId.
        val sid = if (roomDetailInfo.officialChannel) {
            val templateManager = ServiceLocator.get(ITemplateManager::class.java)
            val isUGC = templateManager?.isUGC() ?: false
            if (isUGC) "${roomDetailInfo.roomId}" else {
                if (roomDetailInfo.asid != 0L) "${roomDetailInfo.asid}" else "${roomDetailInfo.topSid}"
            }
        } else {
            "${roomDetailInfo.roomId}"
        }
        roomId?.text = topLabel + "：" + sid
        // Copies exactly the number shown after the label, without the label text.
        copy?.setOnClickListener {
            ToastUtil.show("已复制")
            ClipboardUtil.copyText(copy?.context, "房间ID", sid)
        }
        // A missing fans value counts as 0. This value is the base that setupFocusBtn later moves
        // by one.
        fansCount = detailData.fans?.toInt() ?: 0
        fans?.text = "粉丝：" + NumberFormatUtil.formatFansCount(fansCount)

        // Family names are cut by limitLength(6). A null name shows the no-family text.
        familyTxt?.text =
            "家族：" + (roomDetailInfo.familyName?.limitLength(6)
                ?: "无")

        // ranks is read by position: index 0 fills the today row, 1 the week row, 2 the month row.
        // A missing entry shows "-".
        todayList.forEachIndexed { index, textView ->
            textView?.text = detailData.ranks?.getOrNull(index)?.name ?: "-"
        }
        todayNumberList.forEachIndexed { index, textView ->
            val rank = detailData.ranks?.getOrNull(index)?.rank?.toInt() ?: -1
            // A missing rank maps to -1 and shows "-". A rank of 0 or above 50 shows "50+", for
            // example 0 → "50+", 51 → "50+", 7 → "7".
            textView?.text = if (rank == -1) {
                "-"
            } else if (rank > 50 || rank == 0) {
                "50+"
            } else {
                rank.toString()
            }
        }
    }

    /**
     * Shared by the first load and the refresh after an edit. It sets the room name and logo and
     * chooses among the edit, under-review and notice entries.
     */
    private fun initRoomInfo(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        val logo = view?.findViewById<ImageView?>(R.id.skill_room_detail_top_logo)
        val roomName = view?.findViewById<TextView?>(R.id.skill_room_detail_top_room_name)
        val editRoom = view?.findViewById<View?>(R.id.skill_room_detail_top_room_edit)
        val showGonggao = view?.findViewById<View?>(R.id.iv_skill_room_show_gonggao)
        val auditingRoom = view?.findViewById<View?>(R.id.skill_room_detail_auditing)
        roomName?.text = detailData.title
        roomName?.let { FontHelper.applyFont(it) }
        // When RoomSeatManager is missing the value is 0, so the user is treated as having no
        // management right.
        val rightManager = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(
            LoginHelper.getLogin()
        ) ?: 0
        // For managers (type 1 or above), canEdit picks the edit entry and otherwise the
        // under-review entry. Either one is hidden when GalraTraApi.hideRoomEdit is true.
        // Non-managers only get the notice entry.
        if (rightManager >= 1) {
            val hideRoomEdit =
                ServiceLocator.get(GalraTraApi::class.java).hideRoomEdit()
            if (detailData.canEdit) {
                if (editRoom != null) {
                    (!hideRoomEdit).visibleIf(editRoom) ?: run {
                        editRoom.visibility = View.GONE
                    }
                }
                auditingRoom?.visibility = View.GONE
                showGonggao?.visibility = View.GONE
            } else {
                if (auditingRoom != null) {
                    (!hideRoomEdit).visibleIf(auditingRoom) ?: run {
                        auditingRoom.visibility = View.GONE
                    }
                }
                editRoom?.visibility = View.GONE
                showGonggao?.visibility = View.GONE
            }
        } else {
            showGonggao?.visibility = View.VISIBLE
            auditingRoom?.visibility = View.GONE
            editRoom?.visibility = View.GONE
        }
        // The same bundle goes to the edit page from both the edit and under-review entries.
        // key_can_edit tells that page whether editing is allowed.
        val bundle = Bundle()
        bundle.putBoolean("key_can_edit", detailData.canEdit)
        val editListener = View.OnClickListener {
            val channelManagerService = DartsApi.getDartsNullable(ChannelManagerService::class.java)
            channelManagerService?.showGalraTraEdit(activity, bundle)
        }
        editRoom?.setOnClickListener(editListener)
        auditingRoom?.setOnClickListener(editListener)
        // A positive roomId uses the server cover. Otherwise the logo comes from pcLogo in the
        // cached room detail. loadCircle falls back to the default skill-room avatar.
        val url = if (roomDetailInfo.roomId > 0L) {
            detailData.cover
        } else {
            roomDetailInfo.pcLogo
        }
        ImageManager.instance().loadCircle(url, logo, R.drawable.channel_avatar_skill_room)
        showGonggao?.setOnClickListener {
            FragmentUtils.show(
                activity,
                activity?.supportFragmentManager,
                CommonChannelNoticePopComponent::class.java,
                "CommonChannelNoticePopComponent"
            )
        }
        showOrHideRankContainer()
    }

    /**
     * Fills the horizontal manager strip with at most 4 or 5 avatars and wires the "more" arrow to
     * the manager web page.
     */
    private fun handleRoomManager(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        if (isDetached) {
            return
        }
        view?.findViewById<TextView?>(R.id.tv_manager_title)?.let { FontHelper.applyFont(it) }
        // Five avatars fit unless the space beside the title is under 252dp. For example, a 360dp
        // screen minus 72dp leaves 288dp. A 50dp title leaves 238dp, which is under 252dp, so only
        // 4 are shown.
        var maxShow = 5
        val width = DisplayHelper.getInstance().getScreenWidth() - KtExtentionsUtil.dpToPx(72).toInt()
        val title = view?.findViewById<View?>(R.id.tv_manager_title)
        // Requires tv_manager_title in the layout. The width is read as already measured, and no
        // measure pass is forced here.
        val labelWidth = title!!.measuredWidth
        val remainWidth = width - labelWidth
        if (KtExtentionsUtil.dpToPx(252).toInt() > remainWidth) {
            maxShow = 4
        }
        // A null manager list becomes an empty list, so the adapter is always given a list.
        var realData: MutableList<RoomManageUser>?
        detailData.managers?.toMutableList()
            .let { realData = it }
        if (realData == null) {
            realData = mutableListOf()
        }
        // Keeps the first maxShow managers from the response order.
        if (realData!!.size > maxShow) {
            realData = realData!!.subList(0, maxShow)
        }
        // The RecyclerView uses a reversed horizontal layout, so item 0 is drawn at the end edge.
        // Reversing the list here makes the first manager from the response appear first from the
        // start edge.
        realData!!.reverse()
        roomManagerAdapter?.setList(realData)
        // The "more" listener is only set when at least one manager is shown. Its touch area is
        // widened by 10 on two sides.
        if (realData!!.size > 0) {
            view?.findViewById<View?>(R.id.iv_more)?.also {
                it.expandTouchArea(10, 10)
                it.setOnClickListener {
                    // managerList is filled with the full list, not the cut one, and is not passed
                    // on below.
                    val managerList = ArrayList<RoomManageUser>()
                    detailData.managers?.toMutableList()?.let { managers ->
                        managerList.addAll(managers)
                    }
                    // The owner is the first manager with isOwner(). With no owner, or an owner
                    // with a null id, the login uid is compared to 0L. The result sets the flag
                    // that onResume uses to reload.
                    detailData.managers?.firstOrNull { it.isOwner() }?.id
                        .let { ownerId ->
                            isRoomOwner =
                                (LoginHelper.getLogin() == (ownerId ?: 0L))
                        }
                    WellatoReporter.reportEventWithOptionalCommon("60133584", true)
                    val rightManager = ServiceLocator.get(RoomSeatManager::class.java)?.meIsRoomOw() ?: false
                    val gameDispatcher = GameCenterDispatcher.getReceiverCache().roomInfo
                    val isNoneMode = gameDispatcher?.noneRoomOw ?: false
                    // roomManagerPageUrl is filled with three integers: 1 or 0 for whether the
                    // login user is room owner per RoomSeatManager, a fixed 0, and 1 or 0 for the
                    // noneRoomOw flag of the game dispatcher's room info.
                    val name = String.format(
                        DreamerConstant.roomManagerPageUrl,
                        if (rightManager) 1 else 0, 0, if (isNoneMode) 1 else 0
                    )
                    // The built page address is stored in RoomNameHolder before the centered web
                    // dialog opens.
                    RoomNameHolder.name = name
                    showWebDialog(name, WinType.Center.type)
                }
            }
        }
    }

    /**
     * Draws three fixed slots from users[0..2]. In UGC mode the section gets another title and the
     * gold icons are removed.
     */
    private fun handleTopThreeUsers(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        if (isDetached) {
            return
        }
        // 是ugc模式下，修改标题为活跃成员
        val label = view?.findViewById<TextView?>(R.id.dt_label)
        label?.let { FontHelper.applyFont(it) }
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == true) {
            label?.text = "活跃成员"
        }
        // getOrNull keeps a list shorter than three, or a null list, from throwing. Each missing
        // slot becomes a placeholder.
        val top1 = detailData.users?.getOrNull(0)
        val top2 = detailData.users?.getOrNull(1)
        val top3 = detailData.users?.getOrNull(2)
        val avatar1 = view?.findViewById<ImageView?>(R.id.dt_top1_avatar)
        val name1 = view?.findViewById<TextView?>(R.id.dt_top1_name)
        val score1 = view?.findViewById<TextView?>(R.id.dt_top1_score)
        val jinzuan1 = view?.findViewById<View?>(R.id.ico_jinzuan1)
        val avatar2 = view?.findViewById<ImageView?>(R.id.dt_top2_avatar)
        val name2 = view?.findViewById<TextView?>(R.id.dt_top2_name)
        val score2 = view?.findViewById<TextView?>(R.id.dt_top2_score)
        val jinzuan2 = view?.findViewById<View?>(R.id.ico_jinzuan2)
        val avatar3 = view?.findViewById<ImageView?>(R.id.dt_top3_avatar)
        val name3 = view?.findViewById<TextView?>(R.id.dt_top3_name)
        val score3 = view?.findViewById<TextView?>(R.id.dt_top3_score)
        val jinzuan3 = view?.findViewById<View?>(R.id.ico_jinzuan3)

        // A present user shows avatar, a name cut to 6, and a score formatted in units of ten
        // thousand. An empty slot shows the default avatar and placeholder text, with score and
        // icon INVISIBLE so the row keeps its size.
        val action =
            { avatar: ImageView?, name: TextView?, score: TextView?, jinzuan: View?, data: RoomFavoriteUser? ->
                if (data != null) {
                    avatar?.loadedAvatar(data.avatar, defaultImage = R.drawable.dt_default_user_empty)
                    name?.text = data.name?.limitLength(6)
                    score?.text = PriceUtils.formatWithWanSimple(data.score ?: 0L).toString()
                    // The number font is read from assets on every filled slot. If loading fails
                    // it is only logged, and the score keeps its current typeface.
                    try {
                        score?.typeface = Typeface
                            .createFromAsset(resources.assets, "fonts/YYNumber-Bold.otf")
                    } catch (e: Throwable) {
                        Log.e(this.tag, "setTypeFace error $e")
                    }
                    score?.visibility = View.VISIBLE
                    jinzuan?.visibility = View.VISIBLE
                } else {
                    avatar?.setImageResource(R.drawable.dt_default_user_empty)
                    name?.text = "虚位以待"
                    score?.visibility = View.INVISIBLE
                    jinzuan?.visibility = View.INVISIBLE
                }
                // ugc场景隐藏金钻图标
                if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == true) {
                    jinzuan?.visibility = View.GONE
                }
            }

        action(avatar1, name1, score1, jinzuan1, top1)
        action(avatar2, name2, score2, jinzuan2, top2)
        action(avatar3, name3, score3, jinzuan3, top3)
    }

    /**
     * Fills the parent channel row: a settings entry for managers, the channel's top name, and the
     * collect button, whose click only posts an event.
     */
    private fun handleBelongRoom(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        if (isDetached) {
            return
        }

        val userInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // The settings entry is shown only when GalraTraApi supports it and the login user is
        // manager or above.
        val isIncome = userInfoProvider.loginUserIsManagerAbove()

        val chApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // When support is false, the settings entry is hidden and gets no listener.
        val isSupportChannelSetting = chApi.isSupportChannelSetting()
        if (isSupportChannelSetting) {
            val belongSettings = view?.findViewById<View?>(R.id.belong_settings)
            if (belongSettings != null) {
                isIncome.visibleIf(belongSettings) ?: run {
                    belongSettings.visibility = View.GONE
                }
            }
            // Opens the skill settings fragment only while the fragment is attached to an
            // activity.
            view?.findViewById<View?>(R.id.belong_settings)?.setOnClickListener {
                val currentActivity = activity
                if (currentActivity != null) {
                    FragmentUtils.show(
                        currentActivity,
                        currentActivity.supportFragmentManager,
                        SkillSettingContainFragment::class.java,
                        "SkillSettingContainFragment"
                    )
                }
            }
        } else {
            view?.findViewById<View?>(R.id.belong_settings)?.visibility = View.GONE
        }

        // The name comes from the current channel info of ChannelInfoProvider. A null provider,
        // channel info or top name shows an empty text.
        view?.findViewById<TextView?>(R.id.belong_room_name)
            ?.text =
            ServiceLocator.get(ChannelInfoProvider::class.java)?.currentChannelInfo?.channelTopName
                ?: ""

        val belongCollect = view?.findViewById<View?>(R.id.belong_room_collect)
        if (belongCollect != null) {
            val rcApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            // Here a missing GalraTraApi leaves the collect button visible.
            val isSupportCollectRoom = rcApi?.isSupportCollectRoom() ?: true
            if (!isSupportCollectRoom) {
                belongCollect.visibility = View.GONE
            } else {
                belongCollect.visibility = View.VISIBLE
            }
            // The click does not change collect state itself. It reports the event with sid_type
            // "2" for a lianyun channel and "1" otherwise, then posts a like-click event. The
            // label is redrawn when the like success or cancel event comes back.
            belongCollect.setOnClickListener {
                ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.let { cachedInfo ->
                    WellatoReporter.reportEventWithOptionalCommon(
                        "60132325",
                        true,
                        mapOf("sid_type" to if (cachedInfo.isLianyunChannel) "2" else "1")
                    )
                }
                EventBus.getDefault().post(ChannelLikeClickEventArgs())
            }
            // Called only when the button view exists, so the first label is set in the same pass
            // that wires the click.
            setupFavoriteBtn()
        }
    }

    /**
     * Shows the follow button only when GalraTraApi says following is supported, and draws its
     * first state without touching fansCount.
     */
    private fun handleFocusRoom(roomDetailInfo: RoomDetailInfo, detailData: Data) {
        if (isDetached) {
            return
        }
        view?.findViewById<Button?>(R.id.focus_room)?.also {
            val rcApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            val isSupportFocusRoom = rcApi?.isSupportFocusRoom() ?: false
            if (isSupportFocusRoom) {
                it.visibility = View.VISIBLE
                // The click reads the current follow state and asks RoomController to flip it. The
                // button and fans count are not changed here; they change when
                // onRoomFocusStatusEvent arrives.
                it.setOnClickListener {
                    WellatoReporter.reportEventWithOptionalCommon(
                        "60132325",
                        true,
                        mapOf("follow_butn_pstn" to "1")
                    )
                    val roomController = ServiceLocator.get(RoomController::class.java)
                    val isFocusRoom = roomController?.isFocusRoom() ?: false
                    // The extra report is sent only when the click is about to follow, not when
                    // unfollowing.
                    if (!isFocusRoom) {
                        WellatoReporter.reportEventWithOptionalCommon(
                            "60132342",
                            extraMap = mutableMapOf("follow_butn_pstn" to "1")
                        )
                    }
                    val rc = ServiceLocator.get(RoomController::class.java)
                    // The onSuccess block captures the state from before the click, so
                    // !isFocusRoom is the new state being reported. It also subscribes through
                    // GalraTraApi with the "lefthead" key.
                    rc?.focusRoom(!isFocusRoom, onSuccess = {
                        RoomTopStatistics.reportRoomFocusSuccess(
                            !isFocusRoom,
                            0L,
                            true,
                            ChannelApi.Factory.get().currentChannelInfo.topSid,
                            ChannelApi.Factory.get().currentChannelInfo.subSid,
                            8
                        )
                        ServiceLocator.get(GalraTraApi::class.java)?.subscribe("lefthead")
                    })
                }
            } else {
                it.visibility = View.GONE
            }
            // handleCount is false here because fansCount was just set from the server in
            // handleTopView.
            setupFocusBtn(false)
        }
    }

    @SuppressLint("AvoidUsageApiCheck")
    private fun initRoomManager(view: View?) {
        // Looks the list up through the fragment's view rather than the parameter. It runs from
        // onViewCreated, where both refer to the same view.
        val recyclerView = this.view?.findViewById<RecyclerView?>(R.id.rv_person)
        val layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(RoomManagerItemDecoration())
        roomManagerAdapter = RoomManagerAdapter(R.layout.channel_room_manager_item)
        // Taps on empty items or items without a positive id do nothing. Other taps open the user
        // card for that id, and only while an activity is attached.
        roomManagerAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is RoomManageUser && !item.isEmpty()) {
                if (activity != null && item.id?.let { it > 0 } == true) {
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(
                        requireActivity(),
                        childFragmentManager,
                        item.id!!
                    )
                }
            }
        }
        recyclerView?.adapter = roomManagerAdapter
    }

    // 房间信息更新
    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        // Only refreshes the cached field. The page is redrawn on the next initData or
        // updateRoomInfoWhenEdit.
        val roomController = ServiceLocator.get(RoomController::class.java)
        roomDetailInfo = roomController?.getCachedRoomDetailInfo()
    }

    // 收藏成功回调
    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(args: ChannelLikeSuccessEventArgs) {
        setupFavoriteBtn()
    }

    // 取消收藏回调
    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelEvent(args: ChannelLikeCancelEventArgs) {
        setupFavoriteBtn()
    }

    // 房间关注状态变更
    @BusEvent(scheduler = 2)
    fun onRoomFocusStatusEvent(args: FocusRoomStatusHolder) {
        // Passes true so fansCount moves by one toward the new follow state before the button is
        // redrawn.
        setupFocusBtn(true)
    }

    // 房间信息编辑后刷新
    @BusEvent(scheduler = 2)
    fun onRoomInfoEditEvent(args: RoomInfoEditEventArgs) {
        // Only the header is reloaded.
        updateRoomInfoWhenEdit()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The generated proxy is created on first bind and reused on later binds after
        // unBindEvent.
        if (eventBinder == null) {
            eventBinder = ZensaTraDetailFragmentEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * Unbinds the proxy created in onEventBind. When it was never created, nothing is unbound.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
