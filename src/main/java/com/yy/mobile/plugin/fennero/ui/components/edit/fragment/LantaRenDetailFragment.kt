/*
 * Builds the settings rows of a room detail screen on top of BaseRoomDetailFragment and keeps
 * their switches in step with room state. fetchArea2ByRoomType and fetchArea3ByRoomType create the
 * rows with the base class helpers. Which rows exist depends on the template's display type and on
 * whether the logged-in user owns the room. Each SlideSwitch is wired to a service call, a bus
 * event or an asynchronous SwitchManager change. updateView and the @BusEvent handlers push state
 * back into the switches with setOn(..., false). Every row and switch field stays null until its
 * row is built, so all access goes through ?. and a missing row is a no-op.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import app.channel.room.RoomController
import app.room.api.LantaRenService
import app.room.event2.RoomOpenState
import plugin.switches.WelvoRia
import roomevent.RoomLockClickEvent
import roomevent.RoomModeClickEvent
import roomevent.RoomBackgroundClickEvent
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.Image.ImageSize
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomModeEvent
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ImageLoader
import plugin.events.RoomSwitchUpdateEventArgs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds one view reference per settings row and per switch inside it. Several fields are filled
 * only under conditions: the lock row needs room ownership, the boss seat and rank rows need a non
 * PC_MINI_GAME display, and the game rows need PC_MINI_GAME.
 */
class LantaRenDetailFragment : BaseRoomDetailFragment() {

    /**
     * Row holding openGameSwitch. It is built only in fetchArea3ByRoomType when the display type
     * is PC_MINI_GAME.
     */
    private var quickOpenGameArea: View? = null
    /**
     * Built only for the room owner. Its state comes from RoomDetailInfo.lock and from
     * RoomUpdateLockStateEvenArgs, never from a local toggle.
     */
    private var lockSwitch: SlideSwitch? = null
    private var bossSeatSwitch: SlideSwitch? = null
    private var rankSwitch: SlideSwitch? = null

    /**
     * Preview of the current room background. It is sized to 22x30 dp both here and in updateView.
     */
    private var backgroundImage: ImageView? = null
    private var backgroundLayout: RelativeLayout? = null

    private var gameLevelSwitch: SlideSwitch? = null
    private var openGameSwitch: SlideSwitch? = null
    private var roomModeText: TextView? = null

    /**
     * Shown as on exactly when GamePluginService.canShowSendGameCardSwitch() returns false.
     */
    private var forbidGameCardSwitch: SlideSwitch? = null

    private var forbidGameCardArea: View? = null

    /**
     * Created lazily on the first onEventBind and reused on every later bind.
     */
    private var eventBinder: EventBinder? = null

    private var backgroundArea: View? = null
    private var lockArea: View? = null
    private var roomModeArea: View? = null
    private var bossSeatArea: View? = null
    private var rankArea: View? = null
    private var gameLevelArea: View? = null



    /**
     * Reads the stored gameLevel flag. A missing SwitchManager counts as closed.
     */
    private fun isGameLevelOpen(): Boolean {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "isRankLevelOpen")
        val switchManager = ServiceLocator.get(SwitchManager::class.java)
        return switchManager?.getSwitchConfig(WelvoRia.gameLevel) ?: false
    }


    /**
     * Reads the stored rank flag. A missing SwitchManager counts as closed.
     */
    private fun isRankOpen(): Boolean {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "isRankOpen")
        val switchManager = ServiceLocator.get(SwitchManager::class.java)
        return switchManager?.getSwitchConfig(WelvoRia.rank) ?: false
    }

    /**
     * Requests the opposite of the stored boss flag rather than the switch position. For example,
     * a stored true sends reqBossSeatSwitch(0), and a stored false or a missing SwitchManager
     * sends reqBossSeatSwitch(1). The switch itself is later corrected by
     * onRoomBossSeatSwitchChanged or onRoomSwitchUpdated.
     */
    private fun switchBossStatus() {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "switchBossStatus")
        val switchManager = ServiceLocator.get(SwitchManager::class.java)
        if (switchManager?.getSwitchConfig(WelvoRia.boss) == true) {
            ServiceLocator.get(LantaRenService::class.java)?.reqBossSeatSwitch(0)
        } else {
            ServiceLocator.get(LantaRenService::class.java)?.reqBossSeatSwitch(1)
        }
        WellatoReporter.reportClick("0010")
    }

    /**
     * Toggles the stored gameLevel flag through SwitchManager and rolls the switch back on
     * failure. The listener has already moved the switch, so only the failure paths touch it here.
     */
    private fun switchGameLevel() {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "switchGameLevel")
        // Captured before the request so both callbacks compare against the pre-toggle state. For
        // example, if this is false, the call sends 1, and a non-success reply resets the switch
        // to false.
        val isGameLevelOpen = isGameLevelOpen()
        val toast = if (isGameLevelOpen) "已关闭游戏段位" else "已开启游戏段位"
        val switch = ServiceLocator.get(SwitchManager::class.java)
        // the new state is sent as 1 (open) or 0 (closed)
        switch?.modifySwitchConfig(WelvoRia.gameLevel, if (isGameLevelOpen) 0 else 1)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                LogInjectManager.info("Inject_LantaRenDetailFragment", "switchGameLevel\$lambda-12", this, isGameLevelOpen, toast, it)
                Logger.info("BaseRoomDetailFragment", "modifySwitchConfig GAME_LEVEL_SWITCH  success -> $it")
                // A reply can arrive without an error yet still report failure. In that case the
                // switch is reverted and the reply's msg is shown instead of the success toast.
                if (!it.isSuccess) {
                    gameLevelSwitch?.setOn(isGameLevelOpen, false)
                }
                ToastUtil.show(if (!it.isSuccess) it.msg else toast)
            }, {
                LogInjectManager.info("Inject_LantaRenDetailFragment", "switchGameLevel\$lambda-13", this, isGameLevelOpen, it)
                Logger.error("BaseRoomDetailFragment", "modifySwitchConfig1 GAME_LEVEL_SWITCH error -> $it")
                // Errors revert the switch but show no toast.
                gameLevelSwitch?.setOn(isGameLevelOpen, false)
            }).let { addDisposable(it) }
    }

    /**
     * Same pattern as switchGameLevel, but for the rank flag. It also reports a click whether or
     * not the request succeeds, because reportClick runs right after subscribing.
     */
    private fun switchRankStatus() {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "switchRankStatus")
        // The pre-toggle value. For example, if this is true, the call sends 0, and a failed reply
        // puts rankSwitch back on.
        val isOpen: Boolean = isRankOpen()
        val toast = if (isOpen) "榜单已关闭" else "榜单已开启"
        val switch = ServiceLocator.get(SwitchManager::class.java)
        // the new state is sent as 1 (open) or 0 (closed)
        switch?.modifySwitchConfig(WelvoRia.rank, if (isOpen) 0 else 1)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                LogInjectManager.info("Inject_LantaRenDetailFragment", "switchRankStatus\$lambda-7", this, isOpen, toast, it)
                Logger.info("BaseRoomDetailFragment", "modifySwitchConfig RANK_SWITCH success -> $it")
                if (!it.isSuccess) {
                    rankSwitch?.setOn(isOpen, false)
                }
                ToastUtil.show(if (!it.isSuccess) it.msg else toast)
            }, {
                LogInjectManager.info("Inject_LantaRenDetailFragment", "switchRankStatus\$lambda-8", this, isOpen, it)
                Logger.error("BaseRoomDetailFragment", "modifySwitchConfig RANK_SWITCH error -> $it")
                rankSwitch?.setOn(isOpen, false)
            }).let { addDisposable(it) }
        WellatoReporter.reportClick("0011")
    }

    /**
     * Refreshes the base rows first, then the lock switch and the background preview from the same
     * RoomDetailInfo.
     */
    override fun updateView(roomDetailInfo: RoomDetailInfo) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "updateView", roomDetailInfo)
        super.updateView(roomDetailInfo)
        lockSwitch?.setOn(roomDetailInfo.lock, false)

        val background = roomDetailInfo.background
        // A null or empty background hides the preview rather than loading nothing into it.
        if (background.isNullOrEmpty()) {
            backgroundImage?.visibility = View.GONE
        } else {
            backgroundImage?.visibility = View.VISIBLE
            // Loads at 22x30 dp to match the layout params set when the row was built in
            // fetchArea2ByRoomType.
            ImageManager.getInstance().loadImage(
                background,
                backgroundImage,
                ImageSize(
                    ImageLoader.dp2px(22).toInt(),
                    ImageLoader.dp2px(30).toInt()
                ), -1
            )
        }
    }

    /**
     * Mirrors the server's boss seat state into the switch without firing its listener. This way
     * no new reqBossSeatSwitch is sent.
     */
    @BusEvent(scheduler = 2)
    fun onRoomBossSeatSwitchChanged(event: RoomOpenState) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onRoomBossSeatSwitchChangeEventArgs", event)
        Logger.info("BaseRoomDetailFragment", "onRoomBossSeatSwitchChangeEventArgs=${event.isOpen}")
        bossSeatSwitch?.setOn(event.isOpen, false)
    }

    @BusEvent(scheduler = 2)
    fun onRoomModeEvent(roomModeEvent: RoomModeEvent) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onRoomModeEvent", roomModeEvent)
        Logger.debug("BaseRoomDetailFragment", "onRoomModeEvent=$roomModeEvent")
        // Uses the same two labels as the initial micOrder check in fetchArea2ByRoomType. The free
        // mic style gets the first label.
        roomModeText?.text = if (roomModeEvent.isFreeMicStyle) "自由模式" else "接待抱麦"
    }

    /**
     * Re-reads every flag after a switch update. It uses the same expressions as the initial setOn
     * calls, so rows that were never built are skipped through ?.
     */
    @BusEvent(scheduler = 2)
    fun onRoomSwitchUpdated(args: RoomSwitchUpdateEventArgs) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onRoomSwitchUpdateEventArgs", args)
        Logger.debug("BaseRoomDetailFragment", "onRoomSwitchUpdateEventArgs1")
        // An unavailable GamePluginService gives null. Null is not false, so the forbid switch
        // shows off, and for the same reason the open game switch also shows off.
        forbidGameCardSwitch?.setOn(ServiceLocator.get(GamePluginService::class.java)?.canShowSendGameCardSwitch() == false, false)
        openGameSwitch?.setOn(ServiceLocator.get(GamePluginService::class.java)?.canShowOpenGameSwitch() == true, false)

        bossSeatSwitch?.setOn(ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(WelvoRia.boss) == true, false)
        rankSwitch?.setOn(isRankOpen(), false)
        gameLevelSwitch?.setOn(isGameLevelOpen(), false)

        rankSwitch?.setOn(isRankOpen(), false)
    }

    /**
     * The only place that moves the lock switch after a user slide. The slide listeners merely
     * post RoomLockClickEvent.
     */
    @BusEvent(scheduler = 2)
    fun onRoomUpdateLockState(event: RoomUpdateLockStateEvenArgs) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onRoomUpdateLockStateEvenArgs", event)
        Logger.info("BaseRoomDetailFragment", "RoomUpdateLockStateEvenArg=$event")
        lockSwitch?.setOn(event.isLock, false)
    }

    /**
     * Adds rows in this fixed order: background, lock (room owner only), room mode, then boss seat
     * and rank unless the display is PC_MINI_GAME.
     */
    override fun fetchArea2ByRoomType(container: ViewGroup) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "fetchArea2ByRoomType", container)
        // Computed once per call. A missing ITemplateManager gives null, which is not
        // PC_MINI_GAME, so the boss seat and rank rows are built.
        val isPCMiniGame = (ServiceLocator.get(ITemplateManager::class.java)?.roomDisplayType == RoomDisplayType.PC_MINI_GAME)
        backgroundArea = createNewNormalItem(container)
        backgroundArea?.apply {
            initNormalItemView(
                this,
                getString(R.string.room_background),
                true,
                false,
                true,
                listener = {
                    LogInjectManager.info("Inject_LantaRenDetailFragment", "fetchArea2ByRoomType\$lambda-1\$lambda-0", it)
                    EventBus.getDefault().post(RoomBackgroundClickEvent())
                    WellatoReporter.reportClick("0007")
                }
            )
            // The views are looked up inside the freshly created row, so each row gets its own
            // iv_pic, rl_bg, cb_switch or tv_value.
            backgroundImage = findViewById(R.id.iv_pic)
            backgroundLayout = findViewById(R.id.rl_bg)
            backgroundImage?.layoutParams?.width = ImageLoader.dp2px(22).toInt()
            backgroundImage?.layoutParams?.height = ImageLoader.dp2px(30).toInt()
            backgroundImage?.scaleType = ImageView.ScaleType.FIT_XY
        }

        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // With no ChannelInfoProvider the user is treated as a non-owner. In that case lockArea
        // and lockSwitch stay null.
        val isRoomOwner = channelInfoProvider?.isRoomOwner(LoginHelper.getUid()) ?: false
        Logger.debug("BaseRoomDetailFragment", "roomOwner=$isRoomOwner LoginUtil.getUid()=${LoginHelper.getUid()}")

        if (isRoomOwner) {
            lockArea = createNewNormalItem(container)
            lockArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_lock),
                    false,
                    true,
                    false,
                    null
                )

                lockSwitch = findViewById(R.id.cb_switch)
                lockSwitch?.contentDescription = "switch_room_lock"

                // Starts from the RoomController cache, so the switch shows the last known lock
                // state before any event arrives. An empty cache shows unlocked.
                lockSwitch?.setOn(
                    ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.lock
                        ?: false, false
                )
                // Both directions post the same RoomLockClickEvent and leave the switch position
                // to whatever handles that event. A frequent-click check returning true ends the
                // handler before anything is posted or reported.
                lockSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$2\$1", "open")
                        if (switchFrequentlyClick(lockSwitch, true)) return
                        EventBus.getDefault().post(RoomLockClickEvent())
                        WellatoReporter.reportClick("0008")
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$2\$1", "close")
                        if (switchFrequentlyClick(lockSwitch, false)) return
                        EventBus.getDefault().post(RoomLockClickEvent())
                        WellatoReporter.reportClick("0008")
                    }

                })
            }
        }

        roomModeArea = createNewNormalItem(container)
        roomModeArea?.apply {
            initNormalItemView(
                this,
                getString(R.string.room_mode),
                false,
                false,
                true,
                listener = {
                    LogInjectManager.info("Inject_LantaRenDetailFragment", "fetchArea2ByRoomType\$lambda-4\$lambda-3", it)
                    EventBus.getDefault().post(RoomModeClickEvent())
                    WellatoReporter.reportClick("0009")
                })
            roomModeText = findViewById(R.id.tv_value)
            // Initial label comes from the micOrder flag. Afterwards it is kept current by
            // onRoomModeEvent.
            if (ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(WelvoRia.micOrder) == true) {
                roomModeText?.text = "自由模式"
            } else {
                roomModeText?.text = "接待抱麦"
            }
        }

        // In PC_MINI_GAME these rows are skipped, and fetchArea3ByRoomType builds the game rows
        // instead.
        if (!isPCMiniGame) {
            bossSeatArea = createNewNormalItem(container)
            bossSeatArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_boss_seat_open),
                    false,
                    true,
                    false,
                    null
                )
                bossSeatSwitch = findViewById(R.id.cb_switch)
                bossSeatSwitch?.contentDescription = "switch_boss_seat"

                // A missing SwitchManager or an unset boss flag shows the switch off.
                bossSeatSwitch?.setOn(ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(WelvoRia.boss) == true, false)
                // Each direction pins the switch to the slid position and then asks for the
                // opposite of the stored flag. The position is corrected later by events if the
                // request does not take effect.
                bossSeatSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$4\$1", "open")
                        if (switchFrequentlyClick(bossSeatSwitch, true)) return
                        bossSeatSwitch?.setOn(true, false)
                        switchBossStatus()
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$4\$1", "close")
                        if (switchFrequentlyClick(bossSeatSwitch, false)) return
                        bossSeatSwitch?.setOn(false, false)
                        switchBossStatus()
                    }
                })
            }

            rankArea = createNewNormalItem(container)
            rankArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_rank),
                    false,
                    true,
                    false,
                    null
                )
                rankSwitch = findViewById(R.id.cb_switch)
                rankSwitch?.contentDescription = "switch_room_rank"

                rankSwitch?.setOn(isRankOpen(), false)

                // The switch is set before switchRankStatus runs. If the request fails, the
                // captured pre-toggle value is restored once the reply arrives on the main thread.
                rankSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$5\$1", "open")
                        if (switchFrequentlyClick(rankSwitch, true)) return
                        rankSwitch?.setOn(true, false)
                        switchRankStatus()
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea2ByRoomType\$5\$1", "close")
                        if (switchFrequentlyClick(rankSwitch, false)) return
                        rankSwitch?.setOn(false, false)
                        switchRankStatus()
                    }
                })
            }
        }
    }


    /**
     * Builds the forbid game card, game level and quick open game rows, in that order, only for
     * PC_MINI_GAME. Other display types add nothing here.
     */
    override fun fetchArea3ByRoomType(container: ViewGroup) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "fetchArea3ByRoomType", container)
        val isPCMiniGame = (ServiceLocator.get(ITemplateManager::class.java)?.roomDisplayType == RoomDisplayType.PC_MINI_GAME)
        if (isPCMiniGame) {
            forbidGameCardArea = createNewNormalItem(container)
            forbidGameCardArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_forbid_send_game_card),
                    false,
                    true,
                    false,
                    null)

                forbidGameCardSwitch = findViewById(R.id.cb_switch)
                forbidGameCardSwitch?.contentDescription = "switch_forbid_game_card"

                forbidGameCardSwitch?.setOn(ServiceLocator.get(GamePluginService::class.java)?.canShowSendGameCardSwitch() == false, false)

                // Both directions call the same toggleShowGameCardShow(), which takes no argument,
                // so the new position is shown only on the switch.
                forbidGameCardSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$1\$1", "open")
                        if (switchFrequentlyClick(forbidGameCardSwitch, true)) return
                        forbidGameCardSwitch?.setOn(true, false)
                        ServiceLocator.get(LantaRenService::class.java)?.toggleShowGameCardShow()
                        WellatoReporter.reportClick("0012")
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$1\$1", "close")
                        if (switchFrequentlyClick(forbidGameCardSwitch, false)) return
                        forbidGameCardSwitch?.setOn(false, false)
                        ServiceLocator.get(LantaRenService::class.java)?.toggleShowGameCardShow()
                        WellatoReporter.reportClick("0012")
                    }
                })
            }

            gameLevelArea = createNewNormalItem(container)
            gameLevelArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_mic_show_game_level),
                    false,
                    true,
                    false,
                    null
                )
                gameLevelSwitch = findViewById(R.id.cb_switch)
                gameLevelSwitch?.contentDescription = "switch_room_game_level"

                val isGameLevelOpen = isGameLevelOpen()
                gameLevelSwitch?.setOn(isGameLevelOpen, false)
                // switchGameLevel subscribes on io and returns right away. So setOn below always
                // runs before either callback, and a failure still reverts the switch afterwards.
                gameLevelSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$2\$1", "open")
                        if (switchFrequentlyClick(gameLevelSwitch, true)) return
                        WellatoReporter.reportClick("0014")
                        switchGameLevel()
                        gameLevelSwitch?.setOn(true, false)
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$2\$1", "close")
                        if (switchFrequentlyClick(gameLevelSwitch, false)) return
                        WellatoReporter.reportClick("0014")
                        switchGameLevel()
                        gameLevelSwitch?.setOn(false, false)
                    }
                })
            }


            quickOpenGameArea = createNewNormalItem(container)
            quickOpenGameArea?.apply {
                initNormalItemView(
                    this,
                    getString(R.string.room_quick_open_game),
                    false,
                    true,
                    false,
                    null
                    )
                openGameSwitch = findViewById(R.id.cb_switch)
                openGameSwitch?.contentDescription = "switch_room_open_game"

                openGameSwitch?.setOn(ServiceLocator.get(GamePluginService::class.java)?.canShowOpenGameSwitch() == true, false)
                // Like the forbid row, open and close both call the same argument-less toggle,
                // with the switch pinned to the slid position first.
                openGameSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun open() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$3\$1", "open")
                        if (switchFrequentlyClick(openGameSwitch, true)) return
                        openGameSwitch?.setOn(true, false)
                        ServiceLocator.get(LantaRenService::class.java)?.toggleShowOpenLocalGameSwitch()
                        WellatoReporter.reportClick("0015")
                    }

                    override fun close() {
                        LogInjectManager.info("Inject_LantaRenDetailFragment\$fetchArea3ByRoomType\$3\$1", "close")
                        if (switchFrequentlyClick(openGameSwitch, false)) return
                        openGameSwitch?.setOn(false, false)
                        ServiceLocator.get(LantaRenService::class.java)?.toggleShowOpenLocalGameSwitch()
                        WellatoReporter.reportClick("0015")
                    }

                })
            }
        }
    }

    /**
     * Only logs and delegates to the base class.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onActivityCreated", savedInstanceState)
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onCreateView", inflater, container, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }



    /**
     * Calls the base binding first, then binds this fragment through the shared eventBinder.
     * Repeated calls reuse the same binder instead of creating a new one.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onEventBind")
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = LantaRenDetailEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Does nothing beyond the base call if onEventBind never created a binder.
     */
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_LantaRenDetailFragment", "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
