/*
 * Renders the header of one public-chat message: the sender's avatar, nickname and role or medal
 * badges, with taps that open the sender's user card. bindData stores the message and loads the
 * avatar. It then turns channel role data and the message's expand info into LayoutSpec badges and
 * gives them, with a nickname style, to MedalView. When MedalView accepts the data it is shown;
 * otherwise the flexbox row with a plain ColorNickTextView nickname is shown instead. The nickname
 * width limit comes from calcMaxNickWidth, which reads the addWidth value that bindData sets
 * first, so bindData must run before that calculation.
 */
package com.yy.dreamer.lanririo.biz.widget

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.google.android.flexbox.FlexboxLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.common.Image.utils.ImageUrlUtil
import com.yy.common.util.AppContextHolder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.basechannel.ChannelUserInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.colornick.ColorNickTextView
import com.yy.mobile.dreamer.entity.ColorNick
import com.yy.mobile.dreamer.medalconfig.bean.MedalTextStyle
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType
import com.yy.mobile.dreamer.medalconfig.bean.UserMedal
import com.yy.mobile.dreamer.medalconfig.ui.MedalConfigParams
import com.yy.mobile.dreamer.medalconfig.view.MedalView
import com.yy.mobile.image.CircleCompatV2ImageView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserDisplay
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.NumberUtil as ParseUtil
import com.yy.peiwan.widget.ZWAvatarView
import spec.LayoutSpec
import app.room.layout.LayoutSpecFactory
import app.room.layout.RightMarginConfig
import app.room.layout.RoomTypeChecker
import app.ixridor.GalraTraApi
import channel.messaging.PublicScreenMessenger
import medal.MedalCacheApi
import helper.ActivityHelper
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

/**
 * A LinearLayout that inflates its own child layout; the one-argument constructor delegates to the
 * two-argument one, so all setup happens in one place.
 */
class UserPropertyView : LinearLayout {

    constructor(context: Context) : this(context, null)
    /**
     * Read once, when the view is built; calcMaxNickWidth subtracts its fixed dp offsets from this
     * pixel width.
     */
    private var screenWidth: Int = resources.displayMetrics.widthPixels
    /**
     * Property initializers, including the `= null` ones declared further down, run before this
     * constructor body, so the findViewById results assigned here are not overwritten.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_user_property_view, this)

        // Set after inflation so that the inflated children are laid out in one row.
        orientation = HORIZONTAL
        avatarView = findViewById(R.id.layout_user_property_iv_avatar)
        nickView = findViewById(R.id.layout_user_property_tv_nick)
        flexLayout = findViewById(R.id.layout_user_property_flex)
        medalView = findViewById(R.id.medal_view)

        // Row clicks go through a throttled stream with a 500 ms argument. Each emission opens the
        // user card for the bound message's uid, and does nothing until bindData has set
        // currentData.
        KtExtentionsUtil.throttleClicks(this, 500L).subscribe {
            Logger.debug(tag, "isExtInfoFromTestEnv： $isExtInfoFromTestEnv")
            if (currentData != null) {
                // If no FragmentActivity is found for this context, the card is not shown and a
                // warning is logged instead.
                val activity = ActivityHelper.getFragmentActivity(context)
                if (activity != null) {
                    (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            as IChannelUserCardApi).show(activity, activity.supportFragmentManager, currentData!!.uid)
                } else {
                    Logger.warn(tag, "!!!!! getFragmentActivity null")
                }
            }
        }

        // A long press on the avatar reports the event and asks AtUserDisplay to mention the
        // sender; returning true consumes the long click, so the normal click does not fire as
        // well.
        avatarView?.setOnLongClickListener {
            //上报埋点，60141111
            currentData?.let { message ->
                //@我
                WellatoReporter.reportEventWithOptionalCommon("60141111",
                    true,
                    mapOf("trgr_scene_type" to "1"))
                // If no AtUserDisplay is registered, the report is still sent but nothing is
                // shown.
                DartsApi.getDartsNullable(AtUserDisplay::class.java)?.showByAtUser(
                    AtUser(message.uid,message.nickname))
            }
            true
        }

        // Opens the same user card as the row click, but this handler is attached directly without
        // the throttled stream.
        avatarView?.setOnClickListener {
            Logger.debug(tag, "isExtInfoFromTestEnv： $isExtInfoFromTestEnv")
            if (currentData != null) {
                val activity = ActivityHelper.getFragmentActivity(context)
                if (activity != null) {
                    (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            as IChannelUserCardApi).show(activity, activity.supportFragmentManager, currentData!!.uid)
                } else {
                    Logger.warn(tag, "!!!!! getFragmentActivity null")
                }
            }
        }
    }

    private val tag = "UserPropertyView"
    /**
     * Caches views by id; getViewById fills it lazily and clearViewCache empties it.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var parentView: ViewGroup? = null
    private var currentData: ChannelMessage? = null
    //此字段用来判断消息是否来自测试环境
    private var isExtInfoFromTestEnv = false

    // 最大宽度偏差
    private var addWidth = 0f
    // 头像
    private var avatarView: View? = null
    // 昵称
    private var nickView: ColorNickTextView? = null
    // 老彩昵 和 老角色
    private var flexLayout: FlexboxLayout? = null
    // 用户勋章moudle
    private var medalView: MedalView? = null


    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only non-null lookups are cached, so an id that is not found is searched again on every
     * call.
     */
    fun getViewById(id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            val foundView = findViewById<View>(id)
            foundView?.let { viewCache[id] = it }
            return foundView
        }
        return view
    }

    /**
     * Binds one message to the view, in this order: avatar, then role icons, then either MedalView
     * or the flexbox fallback. Every view state is set again on each call, so the view can be
     * bound to another message.
     */
    fun bindData(data: ChannelMessage) {
        currentData = data
        // flexbox View mAvatarView mNickName, MedalView medalView penadding + marigin
        addWidth = (RightMarginConfig.rightMargin + 42 + 8 + 4 + 0).toFloat()
        Logger.debug(tag, "mAddWidth1 =$addWidth")
        // The test-environment flag is only read in debug mode, and only when the extra map
        // contains the key.
        if (AppContextHolder.getAppContext().isDebugMode()) {
            data.extra?.apply {
                if (this.containsKey("isTestEnv")) {
                    isExtInfoFromTestEnv = NumberUtil.parseBoolean(this["isTestEnv"])
                }
            }
        }

        // 加载头像,需要支持bs下发APNG装饰
        with(avatarView) {
            // The layout may supply either a plain ImageView or a ZWAvatarView as the avatar, and
            // each takes a different loading path.
            if (this is ImageView) {
                if (data.avatarUrl.isNullOrEmpty())
                    setImageResource(R.drawable.public_chat_default_avatar_180px)
                else{
                    // Builds a sized image-service URL from the raw avatar URL before loading.
                    val url = Bs2ImgServiceUrlUtil.buildUrl(data.avatarUrl,60,60,60)
                    val configService: ConfigService? = ServiceLocator.getService(ConfigService::class.java)
                    // 走开关逻辑gif装饰
                    val performanceConfig = configService?.getPerformanceConfig()
                    // Only an explicit true enables this loader; a missing ConfigService or config
                    // falls through to the placeholder loader.
                    if (performanceConfig?.publicScreenAvatarGif == true) {
                        ImageManager.getInstance().loadImage(url, this,
                            R.drawable.public_chat_default_avatar_180px,R.drawable.public_chat_default_avatar_180px,true,
                            null, false)
                    }else {
                        ImageManager.getInstance().loadImageWithPlaceholder(url,
                            this, R.drawable.public_chat_default_avatar_180px)
                    }
                }

                val isCircleCompatV2 = avatarView is CircleCompatV2ImageView

                // Views that are not CircleCompatV2ImageView are clipped to an oval through their
                // outline; CircleCompatV2ImageView views are left unchanged.
                if (!isCircleCompatV2){
                    avatarView?.outlineProvider = OvalOutlineProvider()
                    avatarView?.clipToOutline = true
                }
            }else if (this is ZWAvatarView){ // 经过开关后的装饰
                // Unlike the ImageView branch, this path builds the URL without checking for an
                // empty avatar URL first.
                val url = Bs2ImgServiceUrlUtil.buildUrl(data.avatarUrl,60,60,60)
                this.setAvatar(url)
            }
        }

        // Both lookups give null when ChannelInfoProvider is not registered; the ChannelRoleUtils
        // calls then receive null.
        val channelUserInfo: ChannelUserInfo? =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentCacheChannelUserInfo(data.uid)
        // 房间信息
        val channelInfo: ChannelInfo? =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()

        val roleType = ChannelRoleUtils.getUserRole(channelUserInfo)
        val sexType = ChannelRoleUtils.getGender(channelUserInfo)
        val orderType = ChannelRoleUtils.getChannelLevel(channelInfo)
        // Picks the role icon from the viewer-side channel data; 0 means there is no icon,
        // including when RoomRoleApi is missing.
        var majiaIconId = ServiceLocator.getService(RoomRoleApi::class.java)?.getIcon(roleType, sexType, orderType)
                ?: 0

        val roomInfoEx = data.userExpandInfo
        // A positive sendRole carried in the message replaces that choice with the sender's own
        // role and sex, keeping the channel level.
        if (roomInfoEx != null && roomInfoEx.sendRole > 0) {
            majiaIconId = ServiceLocator.getService(RoomRoleApi::class.java)?.getIcon(roomInfoEx.sendRole,
                roomInfoEx.sendSex, orderType) ?: 0
        }
        Logger.debug(tag, "majia iconId=$majiaIconId")

        // The role icon needs all three: a positive icon id, the room-type check, and GalraTraApi
        // support. A missing GalraTraApi counts as no support.
        val isNeedShowMajiaIcon = majiaIconId > 0 &&
            RoomTypeChecker.isNotObbeVia() &&
            (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRoleTypeInChat()
        ?: false)

        // 房角色icon
        val isNeedShowRoleIcon = (roomInfoEx != null && RoomTypeChecker.hasAnyRoomFeature())

        // Extra badges passed to MedalView, in this order: the room-role icon, then the role icon.
        val autoList = ArrayList<LayoutSpec>()

        var userPublicScreenExpand: UserExpandInfo? = null
        // For the local user's own messages, expand info comes from PublicScreenMessenger rather
        // than from the message, so medals reflect the current local state.
        val isSelf = data.uid == LoginHelper.getUid()
        if (isSelf) {
            val nertcService =
                DartsApi.getDartsNullable(PublicScreenMessenger::class.java)
            userPublicScreenExpand = nertcService?.getUserPublicScreenExpand()
        } else {
            userPublicScreenExpand = data.userExpandInfo
        }

        val dispatcher: GameCenterDispatcher = GameCenterDispatcher

        // The room type, game type and room op type from the receiver cache become
        // MedalConfigParams for medal filtering.
        val configRoom = dispatcher.getReceiverCache().roomType
        val gameTpe = dispatcher.getReceiverCache().layoutConfig?.gameType
        val roomOpType = dispatcher.getReceiverCache().layoutConfig?.roomOpType

        Logger.debug(tag, "userPublicScreenExpand?.useNewMedal=${userPublicScreenExpand?.useNewMedal}  " +
                "userPublicScreenExpand.userMedal=${userPublicScreenExpand?.userMedal?.size ?: 0} " +
                "isSelf=$isSelf, roomType=$configRoom  gameType=$gameTpe  roomOpType=$roomOpType")

        val userMedal: List<UserMedal>? = userPublicScreenExpand?.userMedal
        userMedal?.forEach {
            Logger.debug(tag, "userMedal= $it")
        }

        // Stays false when medalView is null, which forces the flexbox fallback below.
        var isSetSussful = false
        // The room-role badge is added only when the medal cache returns a non-empty androidIcon
        // for the message's roomRoleMedal.
        if (isNeedShowRoleIcon){
            //最后匹配MedalType.Activity, androidIcon
            val iconUrl = DartsApi.getDartsNullable(MedalCacheApi::class.java)
                ?.getActivityMedalFromCache(data.userExpandInfo?.roomRoleMedal ?: "")
                ?.androidIcon ?: ""

            if (!TextUtils.isEmpty(iconUrl)) {
                autoList.add(LayoutSpecFactory.createUrlSpec(iconUrl, 1.28f))
            }

        }
        if (isNeedShowMajiaIcon){
            autoList.add(LayoutSpecFactory.createMajiaSpec(majiaIconId, 1.28f))
        }

        // A result of 0 means the nickname already fits; calcMaxNickWidth returns a positive value
        // only when the nickname must be limited.
        medalView?.setMyMaxNickWidth(calcMaxNickWidth(data))

        medalView?.let {
            val defaultColor = resources.getColor(R.color.color_hight_linght)
            // The nickname is drawn at 13 bold in the highlight color; filterColorNick removes the
            // color nick in rooms or message types that do not support it.
            val style = MedalTextStyle(data.nickname, 13f,
                defaultColor, Typeface.defaultFromStyle(Typeface.BOLD),filterColorNick(userPublicScreenExpand?.colorNick,data)
            )
            isSetSussful = it.setMedalData(SceneIdType.ChatMessage,
                userMedal ?: listOf(),
                MedalConfigParams(configRoom, gameTpe, roomOpType),
                data.uid,
                style,
                autoList
                )
        }

        Logger.info(tag, "isNeedShowRoleIcon=$isNeedShowRoleIcon , isNeedShowMajiaIcon=$isNeedShowMajiaIcon, autoList=${autoList.size}，" +
            " isSetSussful=$isSetSussful")
        // Exactly one of MedalView and the flexbox row is visible after each bind.
        if (isSetSussful){
            medalView?.visibility = View.VISIBLE
            flexLayout?.visibility = View.GONE
        }else {
            flexLayout?.visibility = View.VISIBLE
            medalView?.visibility = View.GONE
            Logger.warn(tag, "setMedalData failed, isSetSussful=$isSetSussful")
            val maxNickWdith = calcMaxNickWidth(data)
            // At 0 the nickname needs no limit, so maxWidth is left untouched in that case.
            if (maxNickWdith > 0) {
                nickView?.maxWidth = maxNickWdith
            }
            nickView?.text = data.nickname
            val supportColorNick = isSupportColorNick(data)
            Logger.debug(tag,"isSupportColorNick = $supportColorNick")
            // When color nicks are not supported, resetColorNick is called so that a color nick
            // from an earlier bind of this view does not remain.
            if (isSupportColorNick(data)){
                // 非爱的告白房间情况下
                nickView?.setColorNick(
                    resources.getColor(R.color.color_hight_linght),
                    userPublicScreenExpand?.colorNick
                )
            }else {
                // 特殊房间类型clean
                nickView?.resetColorNick()
            }
        }

        Logger.debug(
            tag,
            "UserPropertyView nick=${data.nickname} ," +
                    "length=${data.nickname?.length}，text=${data.text} ," +
                    "\n channelUserInfo=$channelUserInfo, \n channelInfo=$channelInfo" +
                    ", \n roleType=$roleType, \n orderType=$orderType, \n userExpandInfo=${data.userExpandInfo}")
    }

    /**
     * Stores the parent, then does the same work as bindData.
     */
    fun bind(parent: ViewGroup, data: ChannelMessage) {
        parentView = parent
        bindData(data)
    }

    /**
     * Clips to an oval inscribed in the view's current width and height; a null outline is
     * ignored.
     */
    class OvalOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setOval(0, 0, view.width, view.height)
        }
    }

    //过滤彩名 文案、游戏场内不支持彩昵
    private fun filterColorNick(colorNick: ColorNick?, data: ChannelMessage): ColorNick? {
        // Passes the color nick through only when isSupportColorNick holds; otherwise it returns
        // null so the default text color is used.
        return if (isSupportColorNick(data)){
            colorNick
        }else null
    }

    // 最大昵称宽度
    private fun calcMaxNickWidth(data: ChannelMessage): Int {
        // Available width = screen width minus (addWidth + 2×38.4 + 14 + 12) dp, converted by
        // dpToPx. With addWidth 64 that is 166.8 dp; at 3 px per dp on a 1080 px screen, this
        // leaves 1080 − 500 = 580 px.
        var maxNickWidth = screenWidth -
            KtExtentionsUtil.dpToPx(addWidth + AVATAR_SIZE_DP * 2 + NICK_SPACING_DP + MEDAL_GAP_DP)
            .toInt()
        var realNickWidth = 0
        // The text is measured with nickView's paint even when MedalView will draw it, so the
        // measure follows nickView's text size.
        nickView?.run {
            val nickPaint: TextPaint? = paint
            realNickWidth = if (nickPaint != null) (nickPaint.measureText(data.nickname ?: "")).toInt() else 0
        }
        Logger.debug(tag, "maxNickWdith=$maxNickWidth realNickWidth=$realNickWidth")
        // Returns a limit only when the text is wider than the space, with a 40 dp floor. A 700 px
        // nickname against 580 px gives 580; a 300 px nickname gives 0.
        if (maxNickWidth < realNickWidth) {
            maxNickWidth = maxNickWidth.coerceAtLeast(KtExtentionsUtil.dpIntToPx(40).toInt())
        } else {
            maxNickWidth = 0
        }
        return maxNickWidth
    }

    /**
     * Reads the "medalsize" URL parameter and splits it on underscores. With exactly four parts,
     * parts 1 and 3 are taken as the image width and height, and the width is scaled to the
     * requested height. For example, 60 and 30 at height 22 give 44. Any other case returns def.
     */
    private fun calcMedalWidth(medalUrl: String, def: Float, height: Float): Float {
        Logger.debug(tag, "url=$medalUrl")
        var medalO = ImageUrlUtil.getUrlParam(medalUrl, "medalsize")
        val config = medalO?.split("_")
        var picW = 0f
        var picH = 0f
        if (config != null && config.size == 4) {
            picW = ParseUtil.parseFloat(config[1])
            picH = ParseUtil.parseFloat(config[3])
            Logger.debug(tag, "picW=$picW  picH=$picH")
            if (picW > 0 && picH > 0) {
                return picW * height / picH
            }
        }
        return def
    }

    private fun isSpecialMsgType(msgType: Int): Boolean {
        // Two fixed message-type codes for which color nicks are turned off.
        return msgType == 132 || msgType == 146
    }

    // 特殊房间下false
    private fun isNotLoveRoom(): Boolean {
        // A missing ITemplateManager counts as not a love room, so color nicks stay allowed.
        return !(ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() ?: false)
    }

    // 过滤游戏场景下的彩昵
    private fun isSupportColorNick(data: ChannelMessage): Boolean {
        // 非爱的告白
        // 特殊消息类型
        return isNotLoveRoom() && !isSpecialMsgType(data.type)
    }

    /**
     * Fixed layout sizes in dp or sp. calcMaxNickWidth reads AVATAR_SIZE_DP (doubled),
     * NICK_SPACING_DP and MEDAL_GAP_DP.
     */
    companion object{
        const val  MEDAL_GAP_DP  = 12
        const val  MEDAL_ICON_PADDING_DP  = 4
        const val  MEDAL_HEIGHT_DP = 22
        const val MEDAL_SMALL_MARGIN_DP = 8
        const val  MEDAL_MARGIN_DP = 8
        const val  NICK_SPACING_DP = 14
        const val  NICK_TEXT_SIZE_SP = 14f
        const val  AVATAR_PADDING_DP = 4
        /**
         * Doubled in calcMaxNickWidth, so it removes 76.8 dp from the nickname width.
         */
        const val AVATAR_SIZE_DP = 38.4f
        const val AVATAR_WIDTH_DP= 36.25f
        const val AVATAR_HEIGHT_DP= 24.86f
        const val NO_PADDING = 0
        const val DEFAULT_MEDAL_WIDTH_DP = 12f
        const val DEFAULT_ICON_WIDTH_DP = 12f
        const val ICON_HEIGHT_DP = 16f
    }

}
