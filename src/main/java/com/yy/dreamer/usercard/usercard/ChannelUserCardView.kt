/*
 * Shows and drives a channel user card. bindUser stores the target uid and container, builds a
 * UserModel whose watcher callbacks come back into this view, then inflates the layout, wires the
 * views and starts side queries. Profile updates arrive through onUserChanged, which redraws the
 * avatar, nickname, role icon, medal and detail line. It also starts location lookups that redraw
 * the detail line again when they finish. Bottom action rows come from the container or a
 * BottomExtInfoSource and are rebuilt on channel user updates and bus events. Async work shares
 * the disposables set, the family-guild job and the initialized flag; release() clears them so
 * late results are dropped.
 */
package com.yy.dreamer.usercard.usercard

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channelevent.ChannelUserCardDestroyEvent
import usercardstyle.UserCardStyleType
import app.lantaren.mode.RoomModeKind
import starlight.placeholder.EmptyHolder
import user.ChannelInfoProvider
import app.channel.admin.UidListEventArgs
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.noober.background.drawable.DrawableCreator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpClientManager
import com.yy.core.profile.DecorationType
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.usercard.entity.ActionTextUserCardItem
import com.yy.dreamer.usercard.entity.BottomExtInfoSource
import com.yy.dreamer.usercard.entity.UserCardAction
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.dreamer.usercard.extend.BottomExtItemAdapter
import com.yy.dreamer.usercard.extend.BottomExtItemDecoration
import com.yy.dreamer.usercard.extend.BottomExtItemSpanDecoration
import com.yy.dreamer.usercard.familyguild.UserCardFamilyGuildDisplay as FamilyGuildDisplay
import com.yy.dreamer.usercard.familyguild.QueryChannelUserInfoRepo
import com.yy.dreamer.usercard.familyguild.UserCardFamilyGuildHelper
import com.yy.dreamer.usercard.familyguild.UserCardFamilyGuildScene
import com.yy.dreamer.usercard.mgitem.CommonPopupManager
import com.yy.dreamer.usercard.mgitem.MgItem
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper as LoginUserHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskTypeProvider
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType
import com.yy.mobile.dreamer.medalconfig.ui.MedalConfigParams
import com.yy.mobile.dreamer.medalconfig.view.MedalView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatHelper
import com.yy.mobile.util.ClipboardUtil
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.SpanBuilder
import com.yy.peiwan.widget.ZWAvatarView
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import hostconfig.ServerHosts
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locationapi.TargetLocationApi
import loginareaapi.LoginAreaApi
import tv.athena.util.RuntimeContext
import com.yy.mobile.util.StringUtils

/**
 * 频道用户名片
 */
class ChannelUserCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), UserChangeListener, DecorationSkinListener, ChannelUserStructWatcher {

    private val tag = "ChannelUserCardView"

    /**
     * Uid of the user the card shows; it stays 0 until bindUser sets it. isSelf compares it with
     * the logged-in uid, and the location queries only run when it is positive.
     */
    protected var mUid: Long = 0
    /**
     * 是否显示私聊按钮
     */
    protected var mShowPrivateChatBtn = true

    /**
     * 过滤掉需要在当前频道内才可用的拓展功能
     */
    var filterChannelOnlyItems = false
        /**
         * Only bindUser can change this. When true, the first bottom row drops items that require
         * the current channel, and the manager entry and manager divider are hidden.
         */
        private set
    protected var mIvMore: ImageView? = null
    // 底栏功能
    protected var mRVBottomFirstExtArea: RecyclerView? = null
    /**
     * Guard that allows only one target-location request at a time. It is cleared on success, on
     * failure and in release, so a later bind can query again.
     */
    private var targetLocationQuerying = false
    /**
     * Last non-empty location returned by queryTargetLocation. An empty result keeps the previous
     * value.
     */
    private var targetLocation: String? = null

    protected var mRVBottomSecondExtArea: RecyclerView? = null
    /**
     * Fallback actions for the first bottom row. They are used only when extInfo gives no
     * first-row items; see getFirstExtBizItems.
     */
    private var extItems: List<UserCardAction>? = null
    private var extInfo: BottomExtInfoSource? = null

    /**
     * Family/guild text currently shown. It is reset to EMPTY before each query and in release, so
     * stale text from an earlier user never stays on screen.
     */
    private var userCardDisplay: FamilyGuildDisplay = FamilyGuildDisplay.EMPTY

    /**
     * Created on first use, so a card that never reaches the family scene does not build the
     * repository.
     */
    private val familyGuildRepo by lazy {
        QueryChannelUserInfoRepo()
    }

    /**
     * 管理项弹窗数据
     */
    val mMgBottomItemDataCore = CommonPopupManager()

    /**
     * Holds every Rx subscription this card starts. release() clears it, which disposes any
     * request still in flight.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * True from the end of bindUser until release. The family-guild coroutine checks it after its
     * IO call so that a card already released does not apply results.
     */
    private var initialized: Boolean = false

    /**
     * Components added through injectDecoration. Each one gets initView once the container and
     * user model exist, and onDestory in release.
     */
    private val decorations = mutableListOf<UserCardComponent>()

    /**
     * Handle to the running family-guild query. It is cancelled before a new query starts and in
     * release, so at most one such query runs per card.
     */
    private var familyGuildJob: Job? = null

    /**
     * Clears the old tip, then works out the room scene and the query params. The scene comes from
     * the template manager's chat-room and love-room flags; the params come from the uid and the
     * container extras. The query runs only when the scene counts as a family scene and params
     * could be built. Otherwise it only logs the skip, and the tip stays hidden.
     */
    private fun queryFamilyGuildInfo() {
        resetFamilyGuildInfo()

        val templateManager = ServiceLocator.getCore(ITemplateManager::class.java)
        val scene: UserCardFamilyGuildScene = UserCardFamilyGuildHelper.resolveScene(
            templateManager?.isChatRoom(),
            templateManager?.isLoveRoom(),
        )

        val params = UserCardFamilyGuildHelper.createQueryParams(
            mUid,
            mContainer?.getExtra(),
        )
        if (UserCardFamilyGuildHelper.isFamilyScene(scene) && params != null) {
            Logger.info(tag, "queryFamilyGuildInfo params:$params scene:$scene")
            // Cancel any earlier query so that an older response cannot overwrite the tip for the
            // newest bind.
            familyGuildJob?.cancel()
            // The coroutine runs on the main thread and moves to IO only for the repository call.
            // Because of this, setDisplayInfo and the view updates always happen on the main
            // thread.
            familyGuildJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                try {
                    val rsp = withContext(Dispatchers.IO) {
                        familyGuildRepo.query(params.uid, params.sid, params.ssid)
                    }
                    // The card may have been released while the request was running. Returning
                    // here leaves the cleared views untouched.
                    if (!initialized) return@launch
                    val display = UserCardFamilyGuildHelper.buildTip(scene, rsp)
                    setDisplayInfo(display)
                    Logger.info(
                        tag,
                        "queryFamilyGuildInfo finish uid:$mUid scene:$scene visible:${display.visible}",
                    )
                } catch (e: Throwable) {
                    // The same release check applies on failure. A live card drops any partial
                    // tip.
                    if (!initialized) return@launch
                    resetFamilyGuildInfo()
                    Logger.error(tag, "queryFamilyGuildInfo error:${e.message}")
                }
            }
            Logger.info(
                tag,
                "queryFamilyGuildInfo start uid:$mUid scene:$scene sid:${params.sid} ssid:${params.ssid}",
            )
        } else {
            Logger.info(
                tag,
                "queryFamilyGuildInfo skip uid:$mUid scene:$scene sid:${params?.sid ?: 0L} ssid:${params?.ssid ?: 0L}",
            )
        }
    }

    private var locationAreaQuerying = false
    private var locationArea: String? = null
    private var locationAreaDisposable: Disposable? = null
    /**
     * Looks up the last login area, only under the ZW mask type. The querying flag makes repeat
     * calls no-ops while a request is pending. A non-blank area is stored and the detail line is
     * rebuilt; a blank or failed result leaves locationArea as it was. bindUser resets this state,
     * and the request is kept so that a rebind can cancel it.
     */
    private fun getLocationArea(uid: Long) {
        if (MaskTypeProvider.getMaskType() != MaskType.ZW) {
            return
        }
        Logger.debug(tag, "getLocationArea querying: $locationAreaQuerying")
        if (locationAreaQuerying) return
        locationAreaQuerying = true
        HttpClientManager.getInstance().create(ServerHosts.API_HOST, LoginAreaApi::class.java).getLastLoginArea(
            uid,
            if (MaskTypeProvider.getMaskType() == MaskType.ZW) "dreamer-room-user-crad" else ""
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(tag, "getLocationArea success:$it")
                locationAreaQuerying = false
                if (!it?.data?.area.isNullOrBlank()) {
                    locationArea = it.data?.area
                    updateInfoViews()
                }
            }, {
                Logger.error(tag, "getLocationArea failed:$it")
                locationAreaQuerying = false
            }).also {
                // Kept apart from the composite so that bindUser can remove it. In RxJava,
                // CompositeDisposable.remove also disposes it, so an answer meant for the previous
                // user is dropped.
                locationAreaDisposable = it
                disposables.add(it)
            }
    }

    /**
     * 查询目标uid的属地
     */
    private fun queryTargetLocation(zyUserInfo: ZyUserInfo) {
        Logger.debug(tag, "queryTargetLocation querying: $targetLocationQuerying")
        if (targetLocationQuerying) {
            return
        }
        targetLocationQuerying = true

        // The request is subscribed on the main thread and given up after one second. The success
        // branch redraws the info views even when the location is empty, so the detail line
        // appears anyway.
        ServiceLocator.getCore(TargetLocationApi::class.java).queryTargetLocation(mUid)
            .subscribeOn(AndroidSchedulers.mainThread())
            .timeout(1, TimeUnit.SECONDS).subscribe({
                targetLocationQuerying = false
                Logger.info(tag, "queryTargetLocation :$it")
                if (!StringUtils.isEmpty(it)) {
                    targetLocation = it
                }
                updateInfoViews()
            }, {
                targetLocationQuerying = false
                // 失败时仍刷新一次信息
                handler?.post {
                    updateInfoViews()
                }
            }).also {
                disposables.add(it)
            }
    }

    /**
     * Rebuilds the detail line and the id row from the user model. The id, sex divider and
     * family-guild views are hidden first. If there is no context or user info yet, the method
     * returns with them hidden. Example: gender 1, age 22 and a stored area under ZW give "男 · 22岁
     * · area". Without ZW the area is left out and the constellation is added instead. Any gender
     * other than 1 is shown as 女.
     */
    private fun updateInfoViews() {
        idView?.visibility = View.GONE
        sexDivider?.visibility = View.GONE
        familyGuildDivider?.visibility = View.GONE
        familyGuildInfoView?.visibility = View.GONE
        val context = mContainer?.context() ?: return
        val userInfo = userModel?.userInfo ?: return
        // The text colour depends on the card style. The same colour is used for the detail spans
        // and the id text.
        val textColor = if (mContainer?.userCardStyle == UserCardStyleType.Gift) {
            2131099679
        } else {
            2131099796
        }
        val builder = SpanBuilder.get(context)
        builder.append(if (userInfo.gender == 1) "男" else "女", 2131165653, textColor)
        builder.append(" · ", 2131165653, textColor)
        builder.append(userInfo.age.toString() + "岁", 2131165653, textColor)
        // ZW 马甲下展示属地
        if (MaskTypeProvider.getMaskType() == MaskType.ZW) {
            if (!locationArea.isNullOrBlank()) {
                builder.append(" · ", 2131165653, textColor)
                builder.append(locationArea.toString(), 2131165653, textColor)
            }
        }
        // ZW 马甲下不展示星座
        if (MaskTypeProvider.getMaskType() != MaskType.ZW) {
            builder.append(" · ", 2131165653, textColor)
            builder.append(userInfo.constellation, 2131165653, textColor)
        }
        // The id row and the divider before it are shown only for a positive yyno. Otherwise they
        // stay hidden from the reset above.
        if (userInfo.yyno > 0) {
            sexDivider?.visibility = View.VISIBLE
            idView?.visibility = View.VISIBLE
            idView?.text =
                RuntimeContext.sAppContext.getString(R.string.str_user_card_id, "${userInfo.yyno}")
            idView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    textColor
                )
            )
        }

        // The family views were hidden at the top, so the current tip is applied again here;
        // otherwise every redraw would drop it.
        updateFamilyGuildInfo()

        detailView?.text = builder.build()
    }

    private var topContainer: RelativeLayout? = null
    private var topRightMenu: View? = null

    //用户卡片Container
    private var mContainer: UserCardContainer? = null
    //用户头像
    private var portraitView: ZWAvatarView? = null
    // 房间内身份
    private var roleTypeIcon: ImageView? = null
    // 性别
    private var sexIcon: ImageView? = null

    private var medalView: MedalView? = null
    // 昵称
    private var nickView: TextView? = null
    // 详细信息
    private var detailView: TextView? = null
    // 管理入口
    private var managerEntry: View? = null
    // 管理入口分割线
    private var managerDivider: View? = null
    // 身份区域容器
    private var roleContainer: ViewGroup? = null
    private var topView: View? = null
    private var mViewEventProxy: EventBinder? = null
    // 家族公会信息、id展示
    private var familyGuildDivider: View? = null
    private var familyGuildInfoView: TextView? = null
    private var idView: TextView? = null
    private var centerLayout: LinearLayout? = null
    private var sexDivider: View? = null
    //定制皮肤
    private var skinView: ChannelUserCardSkinView? = null

    private var userModel: UserModel? = null

    //用户卡片中心View
    private val centerViews = arrayListOf<View>()

    /**
     * Runs after inflateViews, inside bindUser. It lets the container set up its own views, fills
     * the center area from centerViews, and asks the user model to push its current data. It then
     * wires touch and click handling, builds the bottom rows and the manager entry, and finally
     * adjusts the spacing.
     */
    private fun bindViews(view: View) {
        mContainer?.onInitViews(view)
        // 右上角自定义管理按钮
        buildTopRightMenu()

        centerLayout?.removeAllViews()
        centerViews.forEach { centerLayout?.addView(it) }
        centerLayout?.visibility = if (centerViews.isEmpty()) View.GONE else View.VISIBLE

        // Asks the user model to report its current user info again. The watcher registered in
        // bindUser then draws it into the newly found views.
        userModel?.onUserInfoChanged()
        // Every event except ACTION_UP returns true. This keeps the gesture, so the matching UP
        // arrives here.
        topView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val portraitViewRect = Rect()
                    portraitView?.getGlobalVisibleRect(portraitViewRect)
                    // The touch point is moved up by 30dp before the hit test against the avatar's
                    // on-screen rect. For example, at 3x density a raw y of 530 is tested as 440.
                    // A hit opens the profile; any other UP dismisses the card and returns false.
                    if (portraitViewRect.contains(
                            event.rawX.toInt(),
                            event.rawY.toInt() - KtExtentionsUtil.dp(30).toInt()
                        )
                    ) {
                        openUserInfoPage()
                        return@setOnTouchListener true
                    } else {
                        // 点击头像以外的区域关闭卡片
                        mContainer?.dismiss()
                        return@setOnTouchListener false
                    }
                }
            }
            return@setOnTouchListener true
        }
        portraitView?.setOnClickListener {
            openUserInfoPage()
        }

        updateFirstBottomItems()
        updateSecondBottomItems()
        updateManagerEntry()
        updateManagerDivider()
        // 不需要展示身份区域时隐藏
        val channelService = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // The role area is hidden only when the service exists and says not to show it. If the
        // service is missing, the area keeps its layout visibility.
        if (channelService != null && !channelService.needShowUserCardRoleContainer()) {
            roleContainer?.visibility = View.GONE
        }

        // 自己的名片且中心区域为空时调整底部留白
        if (isSelf()) {
            if (mContainer?.userCardStyle != UserCardStyleType.Gift) {
                val count = centerLayout?.childCount ?: 0
                if (count <= 0) {
                    findViewById<View>(R.id.bottom_space)?.let {
                        val layoutParams = it.layoutParams
                        layoutParams?.height = (24 * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density).toInt()
                        it.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    /**
     * Needs the container's activity and does nothing without it. The card is dismissed only when
     * the jump call returns null. The tab extra is passed only when the container extras hold a
     * String under that key. The head click is reported after the jump is tried.
     */
    private fun openUserInfoPage() {
        val activity = mContainer?.activity() ?: return
        ChannelStatHelper.reportCustomEvent("0001", mutableMapOf("cntn_type" to cntnType))
        ServiceLocator.getCore(GalraTraApi::class.java)
            .jumpToUserInfoActivity(
                activity,
                mUid,
                mContainer?.getExtra()?.get("extra_user_info_show_tab") as? String
            ) ?: kotlin.run {
            mContainer?.dismiss()
        }

        ServiceLocator.getCore(GalraTraApi::class.java)
            .reportDataCardEvent(eventType = "click", position = "data_card_head")
    }


    /**
     * Acts only when the id row has text. It copies the raw yyno number, not the formatted label
     * shown on screen.
     */
    private fun onIdClick() {
        val copyTxt =
            idView?.text.isNullOrBlank().not()

        if (copyTxt) {
            ChannelStatHelper.reportEvent10714(
                "60137907",
                properties = mapOf(
                    "cntn_type" to cntnType,
                )
            )
            ToastUtil.show("ID已复制")

            userModel?.userInfo?.let {
                ClipboardUtil.copy(context, "YY", it.yyno.toString())
            }
        }
    }

    /**
     * On your own card, the report button is hidden, and a menu view supplied by the container is
     * added at the top right with 10dp top and 16dp right margins. Its existing layout params are
     * copied if it has any. On other users' cards, the report button comes back, any earlier menu
     * is removed, and clicks are throttled to one per 1000ms.
     */
    private fun buildTopRightMenu() {
        if (isSelf()) {
            mIvMore?.visibility = View.GONE
            val menu = mContainer?.buildMeSelfCustomTopRightMenu()
            menu?.let { view ->
                topRightMenu = view
                val params = if (view.layoutParams != null) {
                    RelativeLayout.LayoutParams(view.layoutParams)
                } else {
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                params.topMargin = KtExtentionsUtil.dp(10).toInt()
                params.rightMargin = KtExtentionsUtil.dp(16).toInt()
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                topContainer?.addView(
                    view, params
                )
            }
        } else {
            mIvMore?.visibility = View.VISIBLE
            topRightMenu?.let {
                topContainer?.removeView(it)
            }
            mIvMore?.let {
                KtExtentionsUtil.throttleClick(it, 1000L, {
                    ChannelStatHelper.reportEvent10714(
                        "60137904",
                        properties = mapOf("cntn_type" to cntnType)
                    )
                    mContainer?.doMemberHandle()
                }, "10714_0002")
            }
        }
    }

    /**
     * Wraps each action in a text item that knows the uid. Its callback dismisses the card and
     * shows non-empty toast messages. It returns null, not an empty list, for null or empty input,
     * which makes addBottomExtItem hide the row.
     */
    private fun wrapExtItems(source: List<UserCardAction>?): List<UserCardExtInfo>? {
        return if (source.isNullOrEmpty()) null else mutableListOf<UserCardExtInfo>().apply {
            source.forEach {
                add(ActionTextUserCardItem(it, mUid, object : UserCardCallback {
                    override fun onCall() {
                        mContainer?.dismiss()
                    }

                    override fun toast(msg: String?) {
                        if (!msg.isNullOrEmpty()) {
                            ToastUtil.show(msg)
                        }
                    }
                }))
            }
        }
    }

    /**
     * Inflates the card layout into this view and makes it fill its parent. It looks up every
     * child view and applies the Gift style when needed. mContainer must already be set when this
     * runs, because several choices here read its userCardStyle.
     */
    private fun inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.view_channel_user_card, this, true)
        val acturalParams = layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams = acturalParams
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL

        clipChildren = false
        contentDescription = "dialog_room_user_card"
        updateBackground()
        topContainer = findViewById(R.id.user_card_top_contain)
        roleContainer = findViewById(R.id.ll_channel_user_container)
        portraitView = findViewById<ZWAvatarView?>(
            R.id.iv_channel_user_card_portrait
        )?.also {
            it.setIgnoreShieldAvatarEffect(true)
        }
        sexIcon = findViewById(R.id.iv_channel_user_card_sex)
        roleTypeIcon = findViewById(R.id.iv_channel_user_role_type)
        medalView = findViewById(R.id.medal_view)
        nickView = findViewById(R.id.tv_channel_user_card_nick)
        mIvMore = findViewById(R.id.iv_button_report)
        detailView = findViewById(R.id.tv_channel_user_card_detail)
        mRVBottomFirstExtArea = findViewById(R.id.ll_bottom_first_ext_area)
        centerLayout = findViewById(R.id.channel_user_center_ll)
        topView = findViewById(R.id.channel_user_card_top)
        mRVBottomSecondExtArea = findViewById(R.id.rv_bottom_ext_area)
        managerEntry = findViewById(R.id.ll_manager_content)
        managerDivider = findViewById(R.id.brl3)
        idView = findViewById(R.id.tv_id)
        familyGuildInfoView = findViewById(R.id.tv_family_guild_info)
        familyGuildDivider = findViewById(R.id.v_divider_family_guild)
        // Starts with the family tip hidden until queryFamilyGuildInfo returns something to show.
        resetFamilyGuildInfo()
        idView?.setOnClickListener {
            onIdClick()
        }
        sexDivider = findViewById(R.id.v_divider_sex)
        // Gift style changes dividers, the avatar border, the copy icon, alpha values, the report
        // button size and margins, and the manager text colour. Any other style only reveals the
        // bottom space.
        if (mContainer?.userCardStyle == UserCardStyleType.Gift) {
            findViewById<View>(R.id.bottom_function_divider)?.visibility = View.GONE
            findViewById<View>(R.id.bottom_divider)?.visibility = View.VISIBLE
            centerLayout?.let {
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.bottomMargin = 0
                it.layoutParams = layoutParams
            }
            portraitView?.setBorder(KtExtentionsUtil.dp(1).toInt(), 2131100404)
            listOf(sexDivider, familyGuildDivider).forEach {
                if (it != null) {
                    it.setBackgroundColor(ContextCompat.getColor(it.context, 2131099648))
                    it.alpha = 0.2f
                }
            }
            findViewById<TextView>(R.id.tv_id)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ico_copy_gift),
                null)

            detailView?.alpha = 0.8f
            idView?.alpha = 0.8f
            // A null container counts as showing the gift panel; the divider margin (32dp own
            // card, 24dp others) applies only when showQuadeLio() returns false.
            val value = mContainer?.showQuadeLio() == false
            if (value) {
                findViewById<View>(R.id.bottom_divider)?.let {
                    val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    val topMargin = if (isSelf()) {
                        32
                    } else {
                        24
                    }
                    layoutParams.topMargin = KtExtentionsUtil.dp(topMargin).toInt()
                    it.layoutParams = layoutParams
                }
            }
            mIvMore?.let {
                it.setImageResource(R.drawable.icon_usercard_report_gift_style)
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = KtExtentionsUtil.dp(15).toInt()
                layoutParams.rightMargin = KtExtentionsUtil.dp(15).toInt()
                layoutParams.width = KtExtentionsUtil.dp(14).toInt()
                layoutParams.height = KtExtentionsUtil.dp(14).toInt()
                it.layoutParams = layoutParams
            }
            findViewById<TextView>(R.id.tv_manager_content)?.let {
                it.setTextColor(ContextCompat.getColor(it.context, 2131099655))
            }
        } else {
            findViewById<View>(R.id.bottom_space)?.visibility = View.VISIBLE
        }
        // Rounded 40dp backdrop behind the avatar. Its fill colour follows the card style.
        findViewById<View>(R.id.iv_channel_user_card_portrait_bg)?.apply {
            background = DrawableCreator.Builder()
                .setCornersRadius(KtExtentionsUtil.dp(40))
                .setSolidColor(ColorUtil.getColor(if (mContainer?.userCardStyle == UserCardStyleType.Gift) "#1F205D" else "#F0F1F6"))
                .build()
        }

        portraitView?.setLoadBigResourceDelayTime(0L)
        skinView = findViewById(R.id.channel_user_card_skin_view)
    }

    fun getUserModel() = userModel

    /**
     * Called for every user info change. The avatar is reloaded only when its URL changes, to
     * avoid reloading the same image. The role icon comes from the cached channel user info and
     * the current channel level. The detail line is redrawn through either the target-location
     * query or updateInfoViews. The medal row is updated last.
     */
    private fun updateZyUserInfoView(zyUserInfo: ZyUserInfo) {
        Logger.debug(tag, "updateZyUserInfoView zyUserinfo=$zyUserInfo")
        // 头像
        if (portraitView?.currentAvatarUrl != zyUserInfo.mediumAvatar) {
            Logger.info(tag, "#ucard# uid:${zyUserInfo.uid} showAvatar: ${zyUserInfo.mediumAvatar}")
            portraitView?.setAvatar(zyUserInfo.mediumAvatar)
        }
        // 昵称
        val nick = zyUserInfo.nick
        if (nick != null) {
            nickView?.text = EmojiReader.read(nick, 15)
        } else {
            nickView?.text = ""
        }
        if (mContainer?.userCardStyle == UserCardStyleType.Gift) {
            nickView?.setTextColor(ContextCompat.getColor(context, R.color.color_white_90))
        } else {
            nickView?.setTextColor(ContextCompat.getColor(context, 2131099792))
        }

        // 房间内身份
        val userChannelInfo =
            ServiceLocator.getCore(ChannelInfoProvider::class.java).getCurrentCacheChannelUserInfo(mUid)
        val chlCurrentChannelInfo = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentChannelInfo
        val roleType = ChannelRoleUtils.getUserRole(userChannelInfo)
        val gender = ChannelRoleUtils.getGender(userChannelInfo)
        val level = ChannelRoleUtils.getChannelLevel(chlCurrentChannelInfo)

        Logger.info(tag, "#ucard# 马甲 channelUserInfo=$userChannelInfo ,roleType=$roleType")

        val roleIconId = ServiceLocator.getCore(RoomRoleApi::class.java)
            .getIcon(roleType, gender, level)
        Logger.info(tag, "#ucard# 马甲 iconId=$roleIconId")

        // A non-zero icon id means the role has its own icon. With no icon, the room owner still
        // gets the icon that RoomRoleApi returns for role value 255; anyone else gets no role
        // icon.
        if (roleIconId != 0) {
            roleTypeIcon?.visibility = View.VISIBLE
            roleTypeIcon?.setImageResource(roleIconId)
        } else {
            if (ServiceLocator.getCore(ChannelInfoProvider::class.java).isRoomOwner(mUid)) {
                // 房主身份图标
                val ownerIconId = ServiceLocator.getCore(RoomRoleApi::class.java)
                    .getIcon(255, gender, level)
                roleTypeIcon?.visibility = View.VISIBLE
                roleTypeIcon?.setImageResource(ownerIconId)
            } else {
                roleTypeIcon?.visibility = View.GONE
            }
        }

        // 性别
        sexIcon?.visibility = View.GONE
        sexIcon?.run {
            if (zyUserInfo.gender == 1) {
                setImageResource(R.drawable.icon_sex_tag_male_with_white_border)
            } else {
                setImageResource(R.drawable.icon_sex_tag_female_with_white_border)
            }
        }
        // For another user, the detail line is drawn when the target-location request finishes or
        // fails. Your own card, or uid 0, is drawn at once.
        if (mUid > 0 && mUid != LoginUserHelper.getUid()) {
            queryTargetLocation(zyUserInfo)
        } else {
            updateInfoViews()
        }
        // 属地
        if (mUid > 0) {
            getLocationArea(mUid)
        }
        updateMedal(zyUserInfo)
    }

    /**
     * The channel user structure changed, so the bottom rows and the manager entry are rebuilt
     * from the new channel state.
     */
    override fun onChannelUserStructUpdate(event: UidListEventArgs) {
        refreshBottomViews()
    }

    /**
     * Reads the room type, game type and op type from the game-center cache as the medal config.
     * The medal row is shown only when useNewMedal is 1, a medal list exists and setMedalData
     * returns true. In every other case it is hidden and an error is logged.
     */
    private fun updateMedal(zyUserInfo: ZyUserInfo) {
        val appPositionId = GameCenterDispatcher.getReceiverCache().roomType
        val playGameId = GameCenterDispatcher.getReceiverCache().layoutConfig?.gameType
        val opType = GameCenterDispatcher.getReceiverCache().layoutConfig?.roomOpType
        var isSetSuccess = false
        if (zyUserInfo.useNewMedal == 1 && zyUserInfo.userMedal != null) {
            Logger.debug(tag, "useNewMedal")
            isSetSuccess = medalView?.setMedalData(
                SceneIdType.UserCard,
                zyUserInfo.userMedal,
                MedalConfigParams(appPositionId, playGameId, opType),
                mUid,
            ) == true
        }
        Logger.debug(
            tag, "zyUserInfo useNewMedal: ${zyUserInfo.useNewMedal}, size: ${
                zyUserInfo.userMedal?.size
            }, isSetSuccess: $isSetSuccess"
        )

        if (isSetSuccess) {
            medalView?.visibility = View.VISIBLE
        } else {
            medalView?.visibility = View.GONE
            Logger.error(tag, "#ucard# setMedalData failed, useNewMedal: ${zyUserInfo.useNewMedal}, size: ${zyUserInfo.userMedal?.size}")
        }
    }

    /**
     * Entry point, and it must come before the other calls. The order matters: the container is
     * stored before inflateViews reads its style; the watchers are registered before bindViews
     * asks the model to report; initialized turns true before queryFamilyGuildInfo, whose
     * coroutine checks it; and decorations are initialized last, once the views and model exist.
     */
    fun bindUser(
        uid: Long,
        showPrivateChatBtn: Boolean,
        container: UserCardContainer,
        filterChannelOnlyItems: Boolean = false
    ) {
        mUid = uid
        mShowPrivateChatBtn = showPrivateChatBtn
        this.filterChannelOnlyItems = filterChannelOnlyItems
        mContainer = container
        // Drops any area lookup from a previous bind and clears its result, so the new user never
        // shows the old user's area.
        locationAreaDisposable?.let { disposables.remove(it) }
        locationAreaDisposable = null
        locationAreaQuerying = false
        locationArea = null
        Logger.info(tag, "#ucard# mShowPrivateChatBtn: $mShowPrivateChatBtn, filterChannelOnlyItems: $filterChannelOnlyItems")

        userModel = UserModel()
        // Both lambdas read the container when called. With no container, decorations count as
        // needing an update and use the DEFAULT type.
        userModel?.needUpdateDecoration = {
            mContainer?.needUpdateDecoration() ?: true
        }
        userModel?.decorationType = {
            mContainer?.decorationType ?: DecorationType.DEFAULT
        }
        userModel?.initUserModel(mUid)
        userModel?.addUserWatcher(this)
        userModel?.addDecorationWatcher(this)
        userModel?.addChannelUserStructWatcher(this)
        userModel?.loadUserData()

        inflateViews()
        bindViews(this)
        initialized = true

        queryFamilyGuildInfo()
        decorations.forEach {
            val cardContainer = mContainer
            val userModel = userModel
            if (cardContainer != null && userModel != null) {
                it.initView(this@ChannelUserCardView, cardContainer, userModel)
            }
        }
        ChannelStatHelper.reportEvent10714("60137903", properties = mapOf("cntn_type" to cntnType))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The proxy is created once and reused across attach and detach. Event binding follows the
        // window attachment.
        mViewEventProxy = mViewEventProxy ?: UserCardViewEventProxy()
        mViewEventProxy?.bindEvent(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mViewEventProxy?.unBindEvent()
    }

    /**
     * Returns false when there is no user model yet.
     */
    internal fun getBlackStatus(): Boolean = userModel?.isBlocked2 ?: false

    override fun onDecorationChange(imageUrl: String?, svgaUrl: String?) {
        portraitView?.setLoadBigResourceDelayTime(0L)
        portraitView?.setDecoration(imageUrl, svgaUrl)
    }

    /**
     * Skins apply only to the Gift style. With no URL and no MP4, the style background comes back
     * and the skin backdrop is hidden. Otherwise the card background is cleared so the skin shows
     * through.
     */
    override fun onUserCardSkinChange(appSkinUrl: String?, appSkinMp4: String?) {
        Logger.info(tag, "onUserCardSkinChange appSkinUrl=$appSkinUrl, appSkinMp4=$appSkinMp4")
        if (mContainer?.userCardStyle == UserCardStyleType.Gift) {
            skinView?.updateSkin(appSkinUrl, appSkinMp4)
            if (StringUtils.isEmpty(appSkinUrl) && StringUtils.isEmpty(appSkinMp4)) {
                updateBackground()
                findViewById<View>(R.id.channel_user_card_skin_view_bg)?.visibility = View.GONE
            } else {
                findViewById<View>(R.id.ll_user_card_bg)?.background = null
                findViewById<View>(R.id.channel_user_card_skin_view_bg)?.visibility = View.VISIBLE
            }
            mIvMore?.alpha = 1f
        }
    }

    override fun onUserChanged(user: ZyUserInfo) {
        updateZyUserInfoView(user)
    }

    /**
     * 当前名片用户信息
     */
    internal fun getCurrentZyUserInfo(): ZyUserInfo? = userModel?.userInfo

    /**
     * Fills one bottom row, or hides it when items is null or empty. column must be positive when
     * items are given, because it divides the screen width. More items than columns use a grid;
     * otherwise one horizontal line. The callers in this class pass the list size, so they get the
     * line. Example for Gift at 3x density, four columns on a 1080px screen: padding is
     * 54+144=198, so each item is (1080-198)/4 = 220px wide. Other styles give 270px.
     */
    fun addBottomExtItem(recyclerView: RecyclerView, items: List<UserCardExtInfo>?, column: Int) {
        Logger.info(tag, "#ucard# addBottomExtItem size:${items?.size}, column:$column")
        if (items.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }

        val layoutManager = if (items.size > column) {
            GridLayoutManager(context, column)
        } else {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        layoutManager.recycleChildrenOnDetach = true
        val bottomPadding = if (mContainer?.userCardStyle != UserCardStyleType.Gift) {
            0
        } else {
            KtExtentionsUtil.dp(18).toInt() + KtExtentionsUtil.dp(column * 12).toInt()
        }
        val itemWidth = (DisplayHelper.getInstance().screenWidth - bottomPadding) / column
        recyclerView.layoutManager = layoutManager
        val adapter = BottomExtItemAdapter(
            if (mContainer?.userCardStyle == UserCardStyleType.Gift) RoomModeKind.RoomModeOn else RoomModeKind.RoomModeOff,
            { itemWidth },
            { mContainer?.dismiss() },
        )
        recyclerView.adapter = adapter
        // Old decorations are removed from the last index down to the first, so removing one does
        // not shift the indices still to be visited. Repeated calls therefore never stack spacing.
        if (recyclerView.itemDecorationCount > 0) {
            for (index in recyclerView.itemDecorationCount - 1 downTo 0) {
                val decoration = recyclerView.getItemDecorationAt(index)
                recyclerView.removeItemDecoration(decoration)
            }
        }
        if (mContainer?.userCardStyle != UserCardStyleType.Gift) {
            recyclerView.setPadding(0, 0, 0, 0)
            recyclerView.addItemDecoration(
                BottomExtItemDecoration(
                )
            )
        } else {
            recyclerView.setPadding(KtExtentionsUtil.dp(9).toInt(), 0, KtExtentionsUtil.dp(9).toInt(), 0)
            recyclerView.addItemDecoration(
                BottomExtItemSpanDecoration()
            )
        }
        adapter.addData(items)
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * 更新底部第一栏功能区
     */
    private fun updateFirstBottomItems() {
        // The container supplies the first row. When filtering, items that require the current
        // channel are dropped, and the column count follows the filtered size.
        val firstExtBizItems = mContainer?.getFirstBottomItems()
            ?.run {
                if (filterChannelOnlyItems) {
                    filter {
                        !it.requireInCurrentChannel()
                    }
                } else this
            }
        mRVBottomFirstExtArea?.let {
            addBottomExtItem(
                it,
                firstExtBizItems,
                firstExtBizItems?.size ?: 0,
            )
        }
        updateBottomDivider()
    }

    /**
     * 更新底部第二栏功能区，仅在用户处于当前频道时展示
     */
    private fun updateSecondBottomItems() {
        // Nothing changes when the source gives no second-row items, except the divider. The row
        // is hidden unless the cached channel info exists for this uid with a non-zero userId and
        // the same top and sub channel ids as the current channel.
        val bottomSecondExtInfo = extInfo?.getBottomSecondExtInfo()
        if (bottomSecondExtInfo != null) {
            val userChannelInfo =
                ServiceLocator.getCore(ChannelInfoProvider::class.java).getCurrentCacheChannelUserInfo(mUid)
            val topSid = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentTopSid
            val subSid = ServiceLocator.getCore(ChannelInfoProvider::class.java).currentSubSid
            Logger.info(
                tag,
                "#ucard# updateBottomExtItems user:${userChannelInfo?.topSid},${userChannelInfo?.subSid}, sid:$topSid, ssid:$subSid"
            )
            if (userChannelInfo == null || userChannelInfo.userId == 0L || userChannelInfo.topSid != topSid || userChannelInfo.subSid != subSid) {
                mRVBottomSecondExtArea?.let { addBottomExtItem(it, null, 0) }
            } else {
                mRVBottomSecondExtArea?.let { addBottomExtItem(it, bottomSecondExtInfo, bottomSecondExtInfo.size) }
            }
        }
        updateBottomDivider()
    }

    fun setExtItems(items: List<UserCardAction>?) {
        this.extItems = items
    }

    /**
     * 优先使用数据源提供的第一栏功能，为空时使用extItems
     */
    internal fun getFirstExtBizItems(): List<UserCardExtInfo>? {
        // A non-empty source list wins. An empty or null source falls back to the wrapped
        // extItems, which may itself be null.
        val bottomFirstExtInfo = extInfo?.getBottomFirstExtInfo()
        if (!bottomFirstExtInfo.isNullOrEmpty()) {
            return bottomFirstExtInfo
        }
        return wrapExtItems(extItems)
    }

    /**
     * 是否在当前频道
     */
    fun getInCurrentChannel() = !filterChannelOnlyItems

    /**
     * 设置拓展功能数据源
     */
    internal fun setExtInfoApi(extInfoApi: BottomExtInfoSource?) {
        extInfo = extInfoApi
    }

    /**
     * Call when the card goes away. It flips initialized first so that pending family results are
     * ignored, and resets the querying guards. It notifies listeners through the bus event,
     * cancels the family job and clears its views, disposes all Rx requests, and releases the
     * decorations and the skin view.
     */
    fun release() {
        initialized = false
        targetLocationQuerying = false
        locationAreaQuerying = false
        userModel?.onDestroy()
        EventBus.getInstance().post(ChannelUserCardDestroyEvent())
        mMgBottomItemDataCore.releaseAll()
        familyGuildJob?.cancel()
        familyGuildJob = null
        resetFamilyGuildInfo()
        disposables.clear()
        decorations.forEach {
            it.onDestory()
        }
        skinView?.release()
    }

    /**
     * Bus events only refresh the second row, whose visibility depends on the user's current
     * channel.
     */
    @BusEvent(scheduler = 2)
    fun onUpdateUserCardEvent(event: EmptyHolder) {
        Logger.info(tag, "#ucard# onUpdateUserCardEvent")
        updateSecondBottomItems()
    }

    fun refreshUserModel() = userModel?.refreshDecorations()

    /**
     * Moves centerViews into the layout again. Views added through addCenterView appear only after
     * this, or after bindViews.
     */
    fun updateCenterViews() {
        centerLayout?.removeAllViews()
        centerViews.forEach { centerLayout?.addView(it) }
        if (centerViews.isEmpty()) {
            centerLayout?.visibility = View.GONE
        } else {
            centerLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 显示通用items弹窗
     */
    fun showCommonPopupDialog(type: Int, items: List<MgItem>?) {
        val popupItems = mMgBottomItemDataCore.updateItems(
            type,
            items,
        )
        if (popupItems.isNotEmpty()) {
            mContainer?.obtainDialogManager()?.showBottomActionListDialog(popupItems, "取消")
        } else {
            Logger.error(tag, "#ucard# showCommonPopupDialog error items is empty")
        }
    }

    /**
     * The entry is visible only when channel-only items are not filtered, the service flag is true
     * and the container allows it. The show event is reported each time it becomes visible. A
     * missing service or container hides it.
     */
    private fun updateManagerEntry() {
        // 过滤频道专属功能时不展示管理入口
        if (filterChannelOnlyItems) {
            managerEntry?.visibility = View.GONE
            return
        }
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isShowUserCardManagerItemEntry() == true) {
            managerEntry?.setOnClickListener {
                ChannelStatHelper.reportGameClick("0022", mapOf("cntn_type" to cntnType))
                mContainer?.showManagerDialog()
            }
            managerEntry?.let {
                val showManagerEntry = mContainer?.canShowManagerEntry() == true
                if (showManagerEntry) {
                    reportManagerEntryShow()
                }
                it.visibility = if (showManagerEntry) View.VISIBLE else View.GONE
            }
        } else {
            managerEntry?.visibility = View.GONE
        }
    }

    /**
     * This can only hide the divider. When filtering is off, the divider keeps its layout
     * visibility.
     */
    private fun updateManagerDivider() {
        if (filterChannelOnlyItems) {
            managerDivider?.visibility = View.GONE
        }
    }

    private fun updateBottomDivider() {
        // Each flag is true when that row's adapter has at least one item; a row with no adapter
        // counts as zero.
        val first = mRVBottomFirstExtArea?.adapter?.itemCount ?: 0 != 0
        val second = mRVBottomSecondExtArea?.adapter?.itemCount ?: 0 != 0
        // 两个rv都无个数，则不显示divider
        val show = if (!first) second else true
        findViewById<View>(R.id.bottom_function_divider)?.let {
            if (show && mContainer?.userCardStyle != UserCardStyleType.Gift) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Components injected before bindUser are initialized there. Those injected later are
     * initialized at once, as long as the container and model exist.
     */
    fun injectDecoration(decoration: UserCardComponent) {
        Logger.info(tag, "#ucard# injectDecoration: $decoration")
        decorations.add(decoration)
        if (initialized) {
            val container = mContainer
            val userModel = userModel
            if (container != null && userModel != null) {
                decoration.initView(this, container, userModel)
            }
        }
    }

    /**
     * Only records the view and reveals the area. The view is added to the layout by bindViews or
     * updateCenterViews.
     */
    fun addCenterView(view: View?) {
        if (view == null) return
        centerViews.add(view)
        centerLayout?.visibility = View.VISIBLE
    }

    private fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    /**
     * Also true when no uid is bound and getUid returns 0, because the default mUid is 0.
     */
    private fun isSelf(): Boolean {
        return mUid == LoginUserHelper.getUid()
    }

    /**
     * Container type tag sent with every report: "2" for the Gift style, "1" otherwise, including
     * when there is no container.
     */
    private val cntnType: String
        get() = if (mContainer?.userCardStyle == UserCardStyleType.Gift) "2" else "1"

    private fun reportManagerEntryShow() {
        ChannelStatHelper.reportManagerEntryShow(
            mapOf(
                "cntn_type" to cntnType,
            )
        )
    }

    private fun setDisplayInfo(display: FamilyGuildDisplay) {
        userCardDisplay = display
        updateFamilyGuildInfo()
    }

    /**
     * The tip and its divider show only when the display is visible and its text is not blank.
     * Otherwise both are cleared and hidden.
     */
    private fun updateFamilyGuildInfo() {
        if (userCardDisplay.visible && userCardDisplay.text.isNotBlank()) {
            familyGuildInfoView?.text = userCardDisplay.text
            familyGuildDivider?.visibility = View.VISIBLE
            familyGuildInfoView?.visibility = View.VISIBLE
        } else {
            familyGuildInfoView?.text = ""
            familyGuildDivider?.visibility = View.GONE
            familyGuildInfoView?.visibility = View.GONE
        }
    }

    private fun resetFamilyGuildInfo() {
        userCardDisplay = FamilyGuildDisplay.EMPTY
        familyGuildInfoView?.text = ""
        familyGuildDivider?.visibility = View.GONE
        familyGuildInfoView?.visibility = View.GONE
    }

    /**
     * Rebuilds the manager entry and both bottom rows from the current filter and channel state.
     * The divider goes last because it can only hide.
     */
    fun refreshBottomViews() {
        updateManagerEntry()
        updateFirstBottomItems()
        updateSecondBottomItems()
        updateManagerDivider()
    }


    /**
     * Sets the base background for the style. It is also used to restore it when a Gift skin is
     * removed.
     */
    private fun updateBackground() {
        findViewById<View>(R.id.ll_user_card_bg)?.background = ContextCompat.getDrawable(
            context,
            if (mContainer?.userCardStyle == UserCardStyleType.Gift) R.drawable.bg_gift_style
            else R.drawable.bg_common_popwindow
        )
    }
}
