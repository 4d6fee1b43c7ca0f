/*
 * Shows a room-detail popup. After the layout is inflated, onViewCreated binds the views and click
 * handlers, then starts four separate network requests. Their results fill the header, the honor
 * list, the gift wall and the babang section. Each request runs on the IO scheduler, is observed
 * on the main thread, and hands its Disposable to the base component's addDisposable. The
 * subscribe button is rebuilt by updateFocuse, first from RoomController's current state and then
 * from bus events about liking and focus status, while sub-channel change and channel-leave events
 * close the popup.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.room.RoomController
import app.gift.api.toRevenueType
import app.ixridor.IxriDor
import app.room.event.FocusRoomStatusHolder as FocusRoomStatusEventArgs
import channel.ui.event.ChannelLikeCancelEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import channel.ui.event.ChannelOpenHalfWebComponentEventArgs as OpenHalfWebEventArgs
import channel.ui.event.TypeSourceArgs
import com.noober.background.drawable.DrawableCreator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.http.HttpServiceFactory
import com.yy.core.auth.IAuthCore
import com.yy.core.home.HomeMainHostProvider
import com.yy.core.home.PcHostProvider
import com.yy.mobile.AppEventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseLovePopupComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.CommonChannelNoticePopComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.PropsWallRespElem
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FragmentUtil
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.NumberFormatUtil
import com.yy.peiwan.util.TabStyles
import com.yy.peiwan.util.ViewUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ServiceLocator2.ServiceLocator
import channel.SubChannelChangeEvent
import login.LoginDialogProvider
import channel.LeaveChannelEvent
import user.ChannelInfoProvider
import room.honor.RoomInfoApi

/**
 * Driven by the lifecycle hooks of BaseLovePopupComponent. The view fields are nullable because
 * they are assigned only in initView.
 */
class LoveRoomDetailManager : BaseLovePopupComponent() {
    companion object {
        const val TAG = "LoveRoomDetailManager"
    }

    /**
     * Must run before initData, since the request callbacks write into the views found here. Any
     * id missing from the layout leaves its field null, and every later access uses safe calls.
     */
    private fun initView(view: View) {
        mSubscribeBtn = view.findViewById<TextView>(R.id.focus_room)
        babangRoot = view.findViewById<ViewGroup>(R.id.babang_root)
        babangAvatar = view.findViewById<ImageView>(R.id.ic_babang_avatar)
        babangDesc = view.findViewById<TextView>(R.id.tv_babang_desc)
        babangName = view.findViewById<TextView>(R.id.tv_babang_name)
        babangGift = view.findViewById<ImageView>(R.id.iv_babang_gift)
        babangCombo = view.findViewById<TextView>(R.id.tv_babang_combo)
        topLogo = view.findViewById<ImageView>(R.id.skill_room_detail_top_logo)
        topRoomName = view.findViewById<TextView>(R.id.skill_room_detail_top_room_name)
        topRoomFans = view.findViewById<TextView>(R.id.skill_room_detail_top_room_id)
        todayNumber = view.findViewById<TextView>(R.id.today_number)
        weekNumber = view.findViewById<TextView>(R.id.week_number)
        moonNumber = view.findViewById<TextView>(R.id.moon_number)
        rvHonor = view.findViewById<RecyclerView>(R.id.rv_honor)
        rvGift = view.findViewById<RecyclerView>(R.id.rv_gift)
        tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        // Both lists scroll horizontally. Their adapters are attached here, so setNewData from
        // later responses renders straight into them.
        rvHonor?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rvGift?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rvHonor?.adapter = honorAdapter
        rvGift?.adapter = giftAdapter
        // The clicked position is ignored, so every gift-wall item opens the same
        // prinoLiaNamingUrl half page with type 2 and then closes this popup.
        giftAdapter.setOnItemClickListener { _, _, _ ->
            openWebHalfWindow(2, ChannelUrlProvider.prinoLiaNamingUrl)
            dismissAllowingStateLoss()
        }
        // Tapping anywhere in the babang block opens the headlinesUrl half page with type 2 and
        // closes the popup.
        babangRoot?.setOnClickListener { view ->
            openWebHalfWindow(2, ChannelUrlProvider.headlinesUrl)
            dismissAllowingStateLoss()
        }
        val titleTv = view.findViewById<TextView>(R.id.tv_manager_title)
        titleTv?.let {
            TabStyles.applyTitleStyle(it)
        }
        // The close icon gets an 8 by 8 enlarged touch area. Its click handler only calls
        // reportRoom(0, true, 0L) when DreamerRoomApi is available.
        view.findViewById<View>(R.id.iv_close)?.let { closeBtn ->
            ViewUtil.expandClickArea(closeBtn, 8, 8)
            closeBtn.setOnClickListener { view ->
                DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.let { api ->
                    api.reportRoom(0, true, 0L)
                }
            }
        }
        // When IxriDor asks to hide sharing, the share view keeps its click listener. It is
        // collapsed by zeroing its width and right margin, and the top divider is removed. This
        // only happens when its layout params are MarginLayoutParams.
        view.findViewById<View>(R.id.iv_share)?.let { share ->
            ServiceLocator.get(IxriDor::class.java)?.takeIf {
                it.hideShareBtn()
            }?.let {
                (share.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    width = 0
                    rightMargin = 0
                }
                view.findViewById<View>(R.id.divider_top)?.visibility = View.GONE
            }
            ViewUtil.expandClickArea(share, 8, 8)
            // TypeSourceArgs(3) is always posted. The popup dismisses only when IxriDor exists
            // and closeMyself returns true.
            share.setOnClickListener { view ->
                AppEventBus.getDefault().post(TypeSourceArgs.create(3))
                ServiceLocator.get(IxriDor::class.java)?.takeIf {
                    it.closeMyself()
                }?.let {
                    dismissAllowingStateLoss()
                }
            }
        }
        // Opens CommonChannelNoticePopComponent through FragmentUtil, using the activity's support
        // fragment manager and the class name as tag.
        view.findViewById<View>(R.id.iv_skill_room_show_gonggao)?.setOnClickListener { view ->
            FragmentUtil.showFragment(getActivity(), getActivity()?.supportFragmentManager, CommonChannelNoticePopComponent::class.java, "CommonChannelNoticePopComponent")
        }
        // A missing RoomController counts as not focused, because null == true is false.
        val service = DartsApi.getDartsNullable(RoomController::class.java)
        val isFocused = service?.isFocusRoom() == true
        updateFocuse(isFocused)
    }

    /**
     * Assigned in initView and null until onViewCreated has run.
     */
    var mSubscribeBtn: TextView? = null

    var babangRoot: ViewGroup? = null

    var babangAvatar: ImageView? = null

    var babangDesc: TextView? = null

    var babangName: TextView? = null

    var babangGift: ImageView? = null

    var babangCombo: TextView? = null

    var topLogo: ImageView? = null

    var topRoomName: TextView? = null

    var topRoomFans: TextView? = null

    var todayNumber: TextView? = null

    var weekNumber: TextView? = null

    var moonNumber: TextView? = null

    var rvHonor: RecyclerView? = null

    var rvGift: RecyclerView? = null

    var tvEmpty: TextView? = null

    /**
     * Created with the component, so initView can attach them and the request callbacks can
     * replace their data.
     */
    var honorAdapter: LoveRoomDetailHonorAdapter = LoveRoomDetailHonorAdapter()

    var giftAdapter: LoveRoomDetailGiftAdapter = LoveRoomDetailGiftAdapter()

    /**
     * Created lazily in onEventBind and kept across unbinds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Only posts OpenHalfWebEventArgs on AppEventBus; whoever subscribes to that event opens the
     * page. Both callers here pass type 2.
     */
    private fun openWebHalfWindow(type: Int, url: String) {
        AppEventBus.getDefault().post(OpenHalfWebEventArgs(type, url))
    }

    /**
     * Switches between the honor list and the empty text. The gift list is not affected.
     */
    private fun showEmpty(show: Boolean) {
        if (show) {
            rvHonor?.setVisibility(View.GONE)
            tvEmpty?.setVisibility(View.VISIBLE)
        } else {
            rvHonor?.setVisibility(View.VISIBLE)
            tvEmpty?.setVisibility(View.GONE)
        }
    }

    /**
     * Rebuilds text, colour, background and click action for the given state. Visibility depends
     * only on DreamerRoomApi.isShowSubscribeBtn, and INVISIBLE keeps the button's layout space.
     */
    private fun updateFocuse(isFocuse: Boolean) {
        val show = DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.isShowSubscribeBtn() == true
        if (show) {
            mSubscribeBtn?.setVisibility(View.VISIBLE)
        } else {
            mSubscribeBtn?.setVisibility(View.INVISIBLE)
        }
        mSubscribeBtn?.setText(if (isFocuse) "已关注房间" else "关注房间")
        // The focused state uses a numeric resource id and the unfocused state uses
        // color_btn_focus_text. Both are resolved through ColorUtil.getColor.
        val textColor = if (isFocuse) 2131099678 else R.color.color_btn_focus_text
        mSubscribeBtn?.setTextColor(ColorUtil.getColor(textColor))
        mSubscribeBtn?.setBackground(getRoomFocusBackground(isFocuse))
        // Each call replaces the previous listener, so a click always acts on the last state
        // passed in. Focused sends focusRoom(false) and unfocused sends focusRoom(true). A
        // logged-out user gets the login half dialog instead in both cases.
        mSubscribeBtn?.let { btn ->
            val listener = if (isFocuse) View.OnClickListener { view ->
                if (ServiceLocator.get(IAuthCore::class.java)?.isLogined == true) {
                    ServiceLocator.get(RoomController::class.java)?.focusRoom(false)
                } else {
                    ServiceLocator.get(LoginDialogProvider::class.java)?.showLoginHalfDialog("10702_0047")
                }
            } else {
                View.OnClickListener { view ->
                    if (ServiceLocator.get(IAuthCore::class.java)?.isLogined == true) {
                        ServiceLocator.get(RoomController::class.java)?.focusRoom(true)
                    } else {
                        ServiceLocator.get(LoginDialogProvider::class.java)?.showLoginHalfDialog("10702_0047")
                    }
                }
            }
            btn.setOnClickListener(listener)
        }
    }

    /**
     * Pill background with 50dp corners and a 0-degree gradient. When focused, both gradient ends
     * are color_F0F1F6, which gives a flat fill. When not focused, it runs from focus_start_color
     * to focus_end_color.
     */
    fun getRoomFocusBackground(isSelect: Boolean): Drawable {
        var result: Drawable
        if (isSelect) {
            val builder = DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(50)).setGradientAngle(0)
            result = builder.setGradientColor(getResources().getColor(R.color.color_F0F1F6), getResources().getColor(R.color.color_F0F1F6)).build()
        } else {
            val builder = DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(50)).setGradientAngle(0)
            result = builder.setGradientColor(getResources().getColor(R.color.focus_start_color), getResources().getColor(R.color.focus_end_color)).build()
        }
        return result
    }

    /**
     * Starts four requests for the same top and sub channel ids. They are not chained, so they may
     * finish in any order, and each writes only to its own views. A missing ChannelInfoProvider
     * gives 0 for both ids.
     */
    private fun initData() {
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        // Header data from the HomeMainHostProvider host. On failure only a log line is written
        // and the header views keep their layout contents.
        val homeWhiteApi = HttpServiceFactory.instance().getApi(HomeMainHostProvider.getHost(), RoomInfoApi::class.java)
        val disposable = homeWhiteApi.getDetail(topSid, subSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item ->
            Logger.i(TAG, "[房间主页]" + item)
            val data = item.data
            if (data != null) {
                topRoomName?.text = data.name
                // Fans are converted with toInt before NumberFormatUtil.format and shown after the
                // label.
                topRoomFans?.text = "粉丝: " + NumberFormatUtil.format(data.fans.toInt())
                weekNumber?.text = "" + data.popular
                // Rank buckets: above 51 shows 50+, 1 to 51 shows the number, and 0 or below shows
                // a dash. For example, 52 gives 50+, 7 gives 7 and 0 gives -.
                val rank = data.rank
                if (rank > 51) {
                    todayNumber?.text = "50+"
                } else if (rank > 0) {
                    todayNumber?.text = rank.toString()
                } else {
                    todayNumber?.text = "-"
                }
                // Shown as count/total, so 3 and 10 give 3/10.
                moonNumber?.text = data.propsWallCount.toString() + "/" + data.propsWallTotal
                ImageManager.getInstance().loadImageWithOptions(data.url, topLogo, 1074135255, 0, false, null, false)
            }
        }, { e ->
            Logger.e(TAG, "[房间主页]", e)
        })
        // Handed to the base component's addDisposable, as are the other three subscriptions.
        addDisposable(disposable)
        // The empty text is shown before the honor response arrives, so the list appears only once
        // data exists.
        showEmpty(true)
        // Honor data comes from the PcHostProvider host, unlike the other three requests.
        val honorApi = HttpServiceFactory.instance().getApi(PcHostProvider.getHost(), RoomInfoApi::class.java)
        val honorDis = honorApi.getHonorDetail(topSid, subSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item ->
            Logger.i(TAG, "[厅荣耀]" + item)
            val resultVos = item.data?.resultVos?.toMutableList()
            // Null data, null resultVos and an empty list all keep the empty state. The error
            // callback below also falls back to it.
            if (resultVos.isNullOrEmpty()) {
                showEmpty(true)
            } else {
                showEmpty(false)
                honorAdapter.setNewData(resultVos)
            }
        }, { e ->
            showEmpty(true)
            Logger.e(TAG, "[厅荣耀]", e)
        })
        addDisposable(honorDis)
        val prinoLiaApi = HttpServiceFactory.instance().getApi(HomeMainHostProvider.getHost(), RoomInfoApi::class.java)
        val disposable1 = prinoLiaApi.getPrinoLiaDetail(topSid, subSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item ->
            Logger.i(TAG, "[厅礼物墙]" + item)
            val list = item.list?.toMutableList()
            // The response list goes to setNewData even when it is null.
            giftAdapter.setNewData(list)
        }, { e ->
            Logger.e(TAG, "[厅礼物墙]", e)
            // Fill the gift wall with placeholder entries when the request fails
            val gifts = ArrayList<PropsWallRespElem>()
            run {
                var i = 0
                // Always adds five entries, each carrying only the placeholder nickname.
                while (i < 5) {
                    val gift = PropsWallRespElem()
                    gift.nickYY = "暂无人冠名"
                    gifts.add(gift)
                    ++i
                }
            }
            giftAdapter.setNewData(gifts)
        })
        addDisposable(disposable1)
        val headLinesApi = HttpServiceFactory.instance().getApi(HomeMainHostProvider.getHost(), RoomInfoApi::class.java)
        // On success, both branches set all four babang views and the description, so the section
        // matches the response either way.
        val disposable2 = headLinesApi.getHeadLines(topSid, subSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item ->
            Logger.i(TAG, "[霸榜]" + item)
            val data = item.data
            if (data != null) {
                babangName?.text = data.sendYYNick
                // Count, an asterisk, then combo plus a suffix. For example, 5 and 3 give 5*3
                // followed by the suffix.
                babangCombo?.text = "${data.propsCount}*${data.propsCombo}组"
                babangAvatar?.let { avatar ->
                    ViewUtil.loadImage(avatar, data.sendYYAvatar)
                }
                // The gift icon is looked up locally. The room type from ITemplateManager picks
                // both the revenue instance and the channel value passed to findGiftById. If no
                // revenue, gift or static icon is found, the gift view is left as it was.
                val type = ServiceLocator.get(ITemplateManager::class.java).roomType
                val usedChannel = type.toRevenueType().usedChannel.toInt()
                val revenue = RevenueSdkInit.getInstance().getRevenue(type)
                val giftInfo = revenue?.giftService?.findGiftById(data.propsId.toInt(), usedChannel)
                giftInfo?.staticIcon?.let {
                    ImageManager.getInstance().loadImage(it, babangGift, -1)
                }
                babangName?.setVisibility(View.VISIBLE)
                babangAvatar?.setVisibility(View.VISIBLE)
                babangCombo?.setVisibility(View.VISIBLE)
                babangGift?.setVisibility(View.VISIBLE)
                babangDesc?.text = "赠送"
            } else {
                babangName?.setVisibility(View.GONE)
                babangAvatar?.setVisibility(View.GONE)
                babangCombo?.setVisibility(View.GONE)
                babangGift?.setVisibility(View.GONE)
                babangDesc?.text = "当前还没有来人霸榜哦～"
            }
        }, { e ->
            Logger.e(TAG, "[霸榜]", e)
        })
        addDisposable(disposable2)
    }

    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelEvent(args: ChannelLikeCancelEventArgs) {
        // The queried state is only logged. The button is set from the event type itself, here as
        // not focused.
        val canFocus = ServiceLocator.get(RoomController::class.java)?.isFocusRoom() == true
        Logger.i(TAG, "取消关注:" + canFocus)
        updateFocuse(false)
    }

    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(args: ChannelLikeSuccessEventArgs) {
        // Only logged as well. A like success always sets the button to focused.
        val canFocus = ServiceLocator.get(RoomController::class.java)?.isFocusRoom() == true
        Logger.i(TAG, "关注成功:" + canFocus)
        updateFocuse(true)
    }

    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(event: SubChannelChangeEvent) {
        Logger.d(TAG, "onDreamerChangeSubChannelBeforeEvent...")
        // Closes the popup, whose data was loaded for the sub channel current at creation.
        dismissAllowingStateLoss()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.d(TAG, "onLeaveCurrentChannel...")
        dismissAllowingStateLoss()
    }

    @BusEvent(scheduler = 2)
    fun onRoomFocusStatusEventArgs(event: FocusRoomStatusEventArgs) {
        Logger.i(TAG, "onRoomFocusStatusEventArgs=" + event.focusRoomStatus + ' ' + event.focusRoomStatus?.followState)
        // A null status counts as not focused. Only followState 1 counts as focused, so 0 or 2
        // give false.
        val isFocuse = if (event.focusRoomStatus != null) event.focusRoomStatus?.followState == 1 else false
        updateFocuse(isFocuse)
        Logger.i(TAG, "关注态=" + event.focusRoomStatus?.followState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.love_room_detail, container, false)
    }

    override fun onEventBind() {
        super.onEventBind()
        // Reuses an existing binder on repeated binds instead of creating a new proxy.
        eventBinder = eventBinder ?: LoveRoomDetailEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder reference is kept, so the next onEventBind binds the same instance again.
        eventBinder?.unBindEvent()
    }

    /**
     * initView must run first, because initData's callbacks use the views and adapters it sets up.
     * The report is sent once per view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        WellatoReporter.reportEvent("60133583", true)
    }
}
