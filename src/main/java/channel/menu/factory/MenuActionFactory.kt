/*
 * Turns an integer menu type code into a bottom-sheet action object whose data holds a MenuInfo
 * with the label and icon to show. Everything lives in the companion object: the TYPE_ constants
 * name the codes, and createAction is the single entry point that logs the request and branches on
 * the code. Most branches attach a fixed label and icon. Several first query a service through
 * ServiceLocator, or a cache, so the icon or badge reflects room state at that moment. Because
 * those reads happen only once, when the action is built, the MenuInfo is a snapshot that later
 * state changes do not update. Codes without a branch yield null.
 */
package channel.menu.factory

import app.event.PartyPluginApi as ElvoDexMicPartyService
import app.room.core.IBaseRoomCore
import app.seat.RoomSeatManager as ZensaTraCore
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.common.util.AppEnvironment
import com.yy.core.media.channel.AiDenoiseCapability
import com.yy.dreamer.bottomsheet.action.AIBgAction
import com.yy.dreamer.bottomsheet.action.AIMusicAction
import com.yy.dreamer.bottomsheet.action.AISpeakAction
import com.yy.dreamer.bottomsheet.action.AudioToolsAction
import com.yy.dreamer.bottomsheet.action.BossSeatSwitchAction
import com.yy.dreamer.bottomsheet.action.BroadcastAction
import com.yy.dreamer.bottomsheet.action.BroadcastPanelAction
import com.yy.dreamer.bottomsheet.action.CallFansAction
import com.yy.dreamer.bottomsheet.action.CharmResetAction
import com.yy.dreamer.bottomsheet.action.CharmSwitchAction
import com.yy.dreamer.bottomsheet.action.CharmTypeSwitchAction
import com.yy.dreamer.bottomsheet.action.VallaRexSwitchAction
import com.yy.dreamer.bottomsheet.action.ChannelPlayConfigCenterAction
import com.yy.dreamer.bottomsheet.action.ChildChannelAction
import com.yy.dreamer.bottomsheet.action.ZennoRioSwitchAction
import com.yy.dreamer.bottomsheet.action.CustomServiceAction
import com.yy.dreamer.bottomsheet.action.DownSeatAction
import com.yy.dreamer.bottomsheet.action.FavoriteAction
import com.yy.dreamer.bottomsheet.action.FeedbackAction
import com.yy.dreamer.bottomsheet.action.GiftEffectAction
import com.yy.dreamer.bottomsheet.action.GrabHatAction
import com.yy.dreamer.bottomsheet.action.MeltaVoAction
import com.yy.dreamer.bottomsheet.action.LockAction
import com.yy.dreamer.bottomsheet.action.MainMonitorAction
import com.yy.dreamer.bottomsheet.action.ManagerToolsAction
import com.yy.dreamer.bottomsheet.action.MyDecorationAction
import com.yy.dreamer.bottomsheet.action.PartyBindAction
import com.yy.dreamer.bottomsheet.action.PrivateChatAction
import com.yy.dreamer.bottomsheet.action.QuitAction
import com.yy.dreamer.bottomsheet.action.ReportAction
import com.yy.dreamer.bottomsheet.action.RoomBgAction
import com.yy.dreamer.bottomsheet.action.RoomBlackListAction
import com.yy.dreamer.bottomsheet.action.RoomInfoEditAction
import com.yy.dreamer.bottomsheet.action.RoomManagerListAction
import com.yy.dreamer.bottomsheet.action.RoomMuteToggleAction
import com.yy.dreamer.bottomsheet.action.ShareAction
import com.yy.dreamer.bottomsheet.action.ZensaTraInfoEditAction
import com.yy.dreamer.bottomsheet.action.SoundFilterAction
import com.yy.dreamer.bottomsheet.action.SoundToTextAction
import com.yy.dreamer.bottomsheet.action.UgcMicNameAction
import com.yy.dreamer.bottomsheet.action.ObbeViaCloseLiveAction
import com.yy.dreamer.bottomsheet.action.ObbeViaLockAction
import com.yy.dreamer.bottomsheet.action.ObbeViaOpenLiveAction
import com.yy.dreamer.bottomsheet.action.ObbeViaUnlockAction
import com.yy.dreamer.bottomsheet.action.UserCardAction
import com.yy.dreamer.bottomsheet.action.WaitListAction
import com.yy.dreamer.bottomsheet.action.ZWRoomTagAction
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatGameProvider
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator
import welvoria.PartySwitchKey

/**
 * Has no instance state. Callers reach the constants and createAction through the companion
 * object, so no instance is ever needed.
 */
class MenuActionFactory {

    companion object {

        /**
         * Log tag for the info line written on every createAction call and for the warning logged
         * by the CHARM_SWITCH branch.
         */
        const val TAG = "MenuActionFactory"

        /**
         * 分享
         */
        const val TYPE_SHARE = 0

        /**
         * 意见反馈
         */
        const val TYPE_FEEDBACK = 1

        /**
         * 收藏
         */
        const val TYPE_RESERVED_2 = 2

        /**
         * 小房间
         */
        const val TYPE_CHILD_CHANNEL = 3

        /**
         * 举报
         */
        const val TYPE_REPORT = 4

        /**
         * 退出
         */
        const val TYPE_QUIT = 5

        /**
         * 私聊
         */
        const val TYPE_PRIVATE_CHAT = 6

        /**
         * 房间信息编辑
         */
        const val TYPE_INFO = 7

        /**
         * 房间锁
         */
        const val TYPE_LOCK = 8

        /**
         * 频道广播
         */
        const val TYPE_BROADCAST = 9

        /**
         * 房间BGM
         */
        const val TYPE_LIVE_BGM = 10

        /**
         * 魅力值开关
         */
        const val TYPE_CHARM_SWITCH = 11

        /**
         * 魅力值重置
         */
        const val TYPE_CHARM_RESET = 12

        /**
         * 房间背景
         */
        const val TYPE_BACKGROUND = 13

        /**
         * 老板位
         */
        const val TYPE_BOSS_SEAT = 14

        /**
         * 全麦开麦
         */
        const val TYPE_MUTE = 15

        /**
         * 音效处理
         */
        const val TYPE_SOUND_FILTER = 16

        /**
         * 房间绑定
         */
        const val TYPE_PARTY = 17

        /**
         * 抓帽子
         */
        const val TYPE_CAP = 18

        /**
         * createAction has no branch for this code, so asking for it falls through to else and
         * returns null.
         */
        const val TYPE_RESERVED_19 = 19

        /**
         * Like code 19, this code has no branch in createAction and yields null.
         */
        const val TYPE_RESERVED_20 = 20

        /**
         * 召集粉丝团
         */
        const val TYPE_FANS_CALL = 21

        /**
         *云游戏
         */
        const val TYPE_CLOUD_GAME = 22

        /**
         * 管理工具
         */
        const val TYPE_MANAGER_TOOLS = 23

        /**
         * 声音工具
         */
        const val TYPE_AUDIO_TOOLS = 24

        /**
         * 礼物特效
         */
        const val TYPE_GIFT_EFFECT = 25

        /**
         * 频道广播&频道开关
         */
        const val TYPE_RECEIVE_BROADCAST_SWITCH = 26

        /**
         * 等待列表
         */
        const val TYPE_WAITING_LIST = 27

        /**
         * AI背景
         */
        const val TYPE_AI_BACKGROUND = 28

        /**
         * 下麦
         */
        const val TYPE_DOWN_SEAT = 29

        /**
         * 频道消息设置面板
         */
        const val TYPE_CHANNEL_BROADCAST_PANEL = 30

        /**
         * 修改房间标签
         */
        const val TYPE_CHANGE_ROOM_TAG = 31

        /**
         * AI说话
         */
        const val TYPE_AI_SPEAK = 32

        /**
         * 播放配置中心
         */
        const val TYPE_PLAY_CONFIG_CENTER = 33

        /**
         * AI音乐
         */
        const val TYPE_AI_MUSIC = 34

        /**
         * 呼叫归属客服
         */
        const val TYPE_CUSTOM_SERVICE = 35

        /**
         * 我的装扮
         */
        const val TYPE_MY_DECORATION = 36

        /**
         * 资料编辑
         */
        const val TYPE_ROOM_INFO = 37

        /**
         * 房间管理
         */
        const val TYPE_ROOM_MANAGER = 38

        /**
         * 黑名单
         */
        const val TYPE_BLACK_LIST = 39

        /**
         * 用户资料卡
         */
        const val TYPE_USER_CARD = 40

        /**
         * 耗时监控
         */
        const val TYPE_TIME_MONITOR = 41

        /**
         * 房间上锁
         */
        const val TYPE_ROOM_LOCK = 42

        /**
         * 解锁房间
         */
        const val TYPE_ROOM_UNLOCK = 43

        /**
         * 座位魅力值类型
         */
        const val TYPE_SEAT_COUNT = 44

        /**
         * 开启赛事
         */
        const val TYPE_START_MATCH = 45

        /**
         * 结束赛事
         */
        const val TYPE_END_MATCH = 46

        /**
         * 座位名称
         */
        const val TYPE_SEAT_NAME = 47

        /**
         * 字幕功能
         */
        const val TYPE_SUBTITLE_TOOL = 48

        /**
         * Both branches use the same label and differ only in the icon: true gives
         * more_broadcast_open and false gives more_broadcast_switch_open. The label is resolved
         * through ResourceUtil rather than the local getString helper.
         */
        private fun getChannelBroadSwitchMenu(isReceiveVallaRex: Boolean) : MenuInfo{
            return if (isReceiveVallaRex) {
                MenuInfo(ResourceUtil.getString(R.string.more_channel_broadcast_receive_switch), R.drawable.more_broadcast_open)
            } else {
                MenuInfo(ResourceUtil.getString(R.string.more_channel_broadcast_receive_switch), R.drawable.more_broadcast_switch_open)
            }
        }

        /**
         * The label and the icon switch together. A locked room gets the more_lock_open string and
         * drawable, and an unlocked one gets the more_lock pair.
         */
        private fun getLockMenu(isLock: Boolean) : MenuInfo {
            return if (isLock) {
                MenuInfo(ResourceUtil.getString(R.string.more_lock_open), R.drawable.more_lock_open)
            } else {
                MenuInfo(ResourceUtil.getString(R.string.more_lock), R.drawable.more_lock)
            }
        }

        /**
         * Resolves the text through the resources of AppEnvironment's application context, so
         * building a menu needs no Activity or view. Every createAction branch that uses an
         * R.string id goes through this helper.
         */
        private fun getString(resId: Int): String {
            return AppEnvironment.getInstance().mApplicationContext.resources.getString(resId)
        }

        /**
         * Builds the wait-list entry and may add a numeric badge in tipsTxt, based on how many
         * users are held in the seat manager's cached wait list.
         */
        private fun getWaitingListMenuInfo(): MenuInfo {
            val result = MenuInfo(getString(R.string.wait_list), R.drawable.ic_channel_wait_manager)
            val zensaTraCore: ZensaTraCore? = ServiceLocator.getService(ZensaTraCore::class.java)
            // A missing ZensaTraCore or a null cached list counts as 0, so the menu still builds,
            // just without a badge. The count comes from the cached list at creation time, and
            // this method does not refresh it afterwards.
            val cnt = zensaTraCore?.cacheWaitUserList?.size ?: 0
            // A count of zero leaves tipsTxt untouched, so the MenuInfo keeps whatever default
            // badge text it was built with.
            if (cnt > 0) {
                // The badge is capped at two characters. For example, 3 waiting users give "3", 9
                // give "9", and 12 give "9+".
                result.tipsTxt = if (cnt > 9) "9+" else cnt.toString()
            }
            return result
        }

        /**
         * 根据菜单ID创建对应的Action
         */
        fun createAction(type: Int): MenuAction? {
            // Every request is logged, including codes with no branch, so a null result can be
            // traced back to the code that produced it.
            Logger.i(TAG, "createAction type:$type")
            // Each call builds a new action instance and a new MenuInfo, so results are never
            // shared between calls. Any unmatched code, such as 19, 20, a negative value or
            // anything above 48, reaches else and returns null.
            return when (type) {
                // apply sets data on the new action and returns the action itself, so the when
                // expression yields the action and not the MenuInfo. The later branches follow the
                // same pattern.
                TYPE_SHARE -> ShareAction().apply {
                    this.data = MenuInfo(getString(R.string.more_share), R.drawable.more_share)
                }
                TYPE_FEEDBACK -> FeedbackAction().apply {
                    this.data = MenuInfo(getString(R.string.more_feed_back), R.drawable.more_feed_back)
                }
                // No MenuInfo is assigned here, so data stays at whatever FavoriteAction sets up
                // by itself. The same holds for PrivateChatAction and CharmSwitchAction.
                TYPE_RESERVED_2 -> FavoriteAction()
                TYPE_CHILD_CHANNEL -> ChildChannelAction().apply {
                    this.data = MenuInfo(getString(R.string.more_child_channel), R.drawable.more_child_channel)
                }
                TYPE_REPORT -> ReportAction().apply {
                    this.data = MenuInfo(getString(R.string.more_report), R.drawable.more_report)
                }
                TYPE_QUIT -> QuitAction().apply {
                    // The inner apply sets contentDescription on the MenuInfo, not on the action.
                    // Only the QUIT, MANAGER_TOOLS, AUDIO_TOOLS and GIFT_EFFECT branches give one,
                    // each as a fixed identifier string.
                    this.data = MenuInfo(getString(R.string.more_quit), R.drawable.more_quit).apply {
                        this.contentDescription = "btn_setting_quit"
                    }
                }

                TYPE_PRIVATE_CHAT -> PrivateChatAction()
                TYPE_INFO -> RoomInfoEditAction().apply {
                    this.data = MenuInfo(getString(R.string.more_info), R.drawable.more_info)
                }

                // The safe-call chain turns a missing IBaseRoomCore, an absent cached room detail
                // or a null lock flag into false, which selects the unlocked label and icon. Only
                // a cached lock value of true picks the locked pair.
                TYPE_LOCK -> LockAction().apply {
                    val isLock = ServiceLocator.getService(IBaseRoomCore::class.java)
                        ?.getCachedRoomDetailInfo()
                        ?.lock == true
                    this.data = getLockMenu(isLock)
                }

                // The icon is the fixed switch-open drawable, chosen without reading any broadcast
                // state.
                TYPE_BROADCAST -> BroadcastAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_broadcast),
                        R.drawable.more_broadcast_switch_open
                    )
                }

                TYPE_LIVE_BGM -> MeltaVoAction().apply {
                    this.data = MenuInfo(getString(R.string.more_live_bgm), R.drawable.channel_icon_live_bgm)
                }

                // also runs after construction and returns the same action, so the result is still
                // a CharmSwitchAction. A warning is logged on every request for this code, and no
                // data is attached.
                TYPE_CHARM_SWITCH -> CharmSwitchAction()
                    .also { Logger.warn(TAG,"CHARM_SWITCH->CharmSwitchAction 魅力值开关已下线！") }

                TYPE_CHARM_RESET -> CharmResetAction().apply {
                    this.data = MenuInfo(getString(R.string.charm_reset), R.drawable.icon_charm_reset)
                }

                TYPE_BACKGROUND -> RoomBgAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_background),
                        R.drawable.more_room_background
                    )
                }

                TYPE_BOSS_SEAT -> BossSeatSwitchAction().apply {
                    this.data = MenuInfo(getString(R.string.boss_seat), R.drawable.ic_boss_seat_open)
                }

                TYPE_MUTE -> RoomMuteToggleAction().apply {
                    // isClose is true only when the service exists and currentSpeakerVolume is
                    // exactly 0. A missing service compares null with 0, which is false. For
                    // example, a volume of 0 shows the closed mute icon, while a volume of 50 or
                    // an absent service shows the open one.
                    val isClose =
                        ServiceLocator.getService(AiDenoiseCapability::class.java)?.currentSpeakerVolume == 0
                    this.data = MenuInfo(
                        getString(R.string.more_mute),
                        if (isClose) R.drawable.icon_room_mute_close else R.drawable.icon_room_mute_open)
                }

                TYPE_SOUND_FILTER -> SoundFilterAction().apply {
                    // Without AudioTuning, or when sound mix is off, the closed filter
                    // icon is shown.
                    val isSoundMix =
                        ServiceLocator.getService(AudioTuning::class.java)?.isSoundMix() == true
                    this.data = MenuInfo(
                        getString(R.string.more_sound_filter),
                        if (isSoundMix) R.drawable.icon_room_sound_filter_open else R.drawable.icon_room_sound_filter_close
                    )
                }

                TYPE_PARTY -> PartyBindAction().apply {
                    // The bound icon requires a non-null result from getPWPartyBindInfo. When the
                    // service is missing, the chain yields null and the unbound icon is shown.
                    val isBind = ServiceLocator.getService(ElvoDexMicPartyService::class.java)?.getPWPartyBindInfo() != null
                    this.data = MenuInfo(getString(R.string.more_party), if (isBind) R.drawable.icon_party_bind else R.drawable.icon_party_unbind)
                }

                TYPE_CAP -> GrabHatAction().apply {
                    // A missing GrabHatGameProvider reads as closed, so the closed-hat icon is used.
                    val isOpen = ServiceLocator.getService(GrabHatGameProvider::class.java)?.isOpenGrabHatGame() == true
                    this.data = MenuInfo(getString(R.string.more_cap), if (isOpen) R.drawable.grab_hat_menu_opened_icon else R.drawable.grab_hat_menu_closed_icon)
                }

                TYPE_FANS_CALL -> CallFansAction().apply {
                    this.data = MenuInfo(getString(R.string.fans_call), R.drawable.call_fans_bottom)
                }

                TYPE_CLOUD_GAME -> ZennoRioSwitchAction().apply {
                    // Only a switch config value of exactly true for the CLOUD_GAME key shows the
                    // open icon. A missing RoomSwitchService, or any other value, shows the closed
                    // one.
                    val isOpen = ServiceLocator.getService(RoomSwitchService::class.java)?.getSwitchConfig(PartySwitchKey.CLOUD_GAME) == true
                    this.data = MenuInfo(getString(R.string.play_cloud_game), if (isOpen) R.drawable.icon_cloud_game_open else R.drawable.icon_cloud_game_close)
                }

                TYPE_MANAGER_TOOLS -> ManagerToolsAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_manager_tools),
                        R.drawable.icon_more_manager_tools
                    ).apply {
                        this.contentDescription = "btn_setting_manager_tool"
                    }
                }

                // Uses the same drawable as the closed state of the sound-filter entry, fixed and
                // not read from AudioTuning.
                TYPE_AUDIO_TOOLS -> AudioToolsAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_audio_tools),
                        R.drawable.icon_room_sound_filter_close
                    ).apply {
                        this.contentDescription = "btn_setting_audio_tool"
                    }
                }

                // The closed gift-effect icon is always used here. No service is asked about the
                // current gift-effect state.
                TYPE_GIFT_EFFECT -> GiftEffectAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_gift_effect),
                        R.drawable.icon_gift_effect_close
                    ).apply {
                        this.contentDescription = "btn_setting_gift_effect"
                    }
                }
                // Label and icon match what getChannelBroadSwitchMenu returns for false, but they
                // are built inline with no state lookup.
                TYPE_RECEIVE_BROADCAST_SWITCH -> VallaRexSwitchAction().apply {
                    this.data = MenuInfo(ResourceUtil.getString(R.string.more_channel_broadcast_receive_switch), R.drawable.more_broadcast_switch_open)
                }
                TYPE_WAITING_LIST -> WaitListAction().apply {
                    // The badge is computed once, here. An open menu keeps this count even if the
                    // cached wait list changes later.
                    this.data = getWaitingListMenuInfo()
                }
                // Shares the more_room_background drawable with the TYPE_BACKGROUND entry and
                // differs only in its label.
                TYPE_AI_BACKGROUND -> AIBgAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_ai_background),//AI背景
                        R.drawable.more_room_background
                    )
                }
                // Fixed label and icon. Nothing checks here whether the current user is actually
                // on a seat.
                TYPE_DOWN_SEAT -> DownSeatAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.down_seat),//下麦
                        R.drawable.icon_down_mic_menu
                    )
                }

                // Reuses the broadcast switch-open drawable, so three entries show the same icon
                // and are told apart only by their labels.
                TYPE_CHANNEL_BROADCAST_PANEL -> BroadcastPanelAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.channel_broadcast_panel_name),//频道广播
                        R.drawable.more_broadcast_switch_open
                    )
                }

                // Fixed label and icon taken from string and drawable resources.
                TYPE_CHANGE_ROOM_TAG -> ZWRoomTagAction().apply { 
                    this.data = MenuInfo(
                        getString(R.string.more_change_zw_room_tag),//修改房间标签
                        R.drawable.ico_change_zw_room_tag
                    )
                }
                
                // Shares the room background drawable with the TYPE_BACKGROUND and
                // TYPE_AI_BACKGROUND entries.
                TYPE_AI_SPEAK -> AISpeakAction().apply { 
                    this.data = MenuInfo(
                        getString(R.string.more_ai_speak),//AI说话
                        R.drawable.more_room_background
                    )
                }

                // Reuses the manager tools icon and sets no contentDescription, unlike
                // TYPE_MANAGER_TOOLS.
                TYPE_PLAY_CONFIG_CENTER -> ChannelPlayConfigCenterAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.channel_play_config_center),
                        R.drawable.icon_more_manager_tools
                    )
                }

                // Uses the same live BGM drawable as the TYPE_LIVE_BGM entry.
                TYPE_AI_MUSIC -> AIMusicAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_ai_music),
                        R.drawable.channel_icon_live_bgm
                    )
                }
                
                // Fixed resource label and icon. The TYPE_TIME_MONITOR entry reuses this icon.
                TYPE_CUSTOM_SERVICE -> CustomServiceAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_custom_service),
                        R.drawable.icon_more_custom_service
                    )
                }
                 
                // Fixed resource label and icon, with no state lookup.
                TYPE_MY_DECORATION -> MyDecorationAction().apply {
                    this.data = MenuInfo(
                        getString(R.string.more_my_decoration),
                        R.drawable.icon_more_my_decoration
                    )
                }

                // From here to the end, every label is a literal string, not a resource id. These
                // labels skip getString and come out the same under every locale.
                TYPE_ROOM_INFO -> ZensaTraInfoEditAction().apply {
                    this.data = MenuInfo(
                        "房间资料",
                        R.drawable.ic_channel_menu_skill_room_info
                    )
                }

                // Literal label with a fixed icon. No permission or role is checked before the
                // action is returned.
                TYPE_ROOM_MANAGER -> RoomManagerListAction().apply {
                    this.data = MenuInfo(
                        "房间管理",
                        R.drawable.ic_channel_menu_room_manager_list
                    )
                }

                // Literal label with a fixed icon, built the same way as the entries around it.
                TYPE_BLACK_LIST -> RoomBlackListAction().apply {
                    this.data = MenuInfo(
                        "黑名单",
                        R.drawable.ic_channel_menu_room_black_list
                    )
                }

                // Literal label with a fixed icon. No user identifier is attached at creation.
                TYPE_USER_CARD -> UserCardAction().apply {
                    this.data = MenuInfo(
                        "资料卡",
                        R.drawable.ic_channel_menu_user_card
                    )
                }

                // Reuses the custom service drawable under a literal label.
                TYPE_TIME_MONITOR -> MainMonitorAction().apply {
                    this.data = MenuInfo(
                        "耗时监控",
                        R.drawable.icon_more_custom_service
                    )
                }

                // Locking and unlocking are two separate codes with fixed icons. TYPE_LOCK, by
                // contrast, picks its label and icon from the cached room lock state.
                TYPE_ROOM_LOCK -> ObbeViaLockAction().apply {
                    this.data = MenuInfo(
                        "房间上锁",
                        R.drawable.ugc_room_lock
                    )
                }

                // Fixed unlock icon, chosen whatever the room's current lock state is.
                TYPE_ROOM_UNLOCK -> ObbeViaUnlockAction().apply {
                    this.data = MenuInfo(
                        "解锁房间",
                        R.drawable.ugc_room_unlock
                    )
                }
                // The code named TYPE_SEAT_COUNT maps to CharmTypeSwitchAction, with a literal
                // label and a fixed icon.
                TYPE_SEAT_COUNT -> CharmTypeSwitchAction().apply {
                    this.data = MenuInfo(
                        "座位数值",
                        R.drawable.icon_charm_type_switch
                    )
                }
                // The start and end entries share the ugc_live_room drawable and differ only in
                // their literal labels.
                TYPE_START_MATCH -> ObbeViaOpenLiveAction().apply {
                    this.data = MenuInfo(
                        "开启赛事",
                        R.drawable.ugc_live_room
                    )
                }
                // Returned whether or not a match is currently running, since no state is read
                // here.
                TYPE_END_MATCH -> ObbeViaCloseLiveAction().apply {
                    this.data = MenuInfo(
                        "结束赛事",
                        R.drawable.ugc_live_room
                    )
                }
                TYPE_SEAT_NAME -> UgcMicNameAction().apply {
                    // Only an explicit true from isSeatNameSwitchOpen selects the open icon. A
                    // missing UgcLiveRoomApi falls back to the plain icon.
                    val isSwitchOpen = ServiceLocator.getService(UgcLiveRoomApi::class.java)?.isSeatNameSwitchOpen() == true
                    this.data = MenuInfo(
                        "座位名称",
                        if (isSwitchOpen) R.drawable.icon_mic_name_menu_open else R.drawable.icon_mic_name_menu
                    )
                }
                // Unlike the other state-dependent branches, this one reads GameCenterDispatcher's
                // receiver cache directly rather than a service from ServiceLocator.
                TYPE_SUBTITLE_TOOL -> SoundToTextAction().apply {
                    // This is false when the cached roomInfo is null or when translitTextSwitch is
                    // null. Only an explicit true shows the open subtitle icon.
                    val isOpen = GameCenterDispatcher.getReceiverCache().roomInfo?.run {
                        // run returns the switch value, or false when it is null. The outer elvis
                        // then covers a missing roomInfo.
                        translitTextSwitch ?: false
                    } ?: false
                    this.data = MenuInfo(
                        "字幕工具",
                        if (isOpen) R.drawable.icon_stt_switch_open else R.drawable.icon_stt_switch_close
                    )
                }

                else -> null
            }
        }
    }

}
