/*
 * Runs a bottom popup for picking the room's game and then publishing a "find play" post with
 * slogan and tags for it. After the views are bound, the game list is queried. Success and failure
 * both go on to the cached lists. From there either the game-select view (show type 1) or the
 * slogan view (show type 2) is driven. Choosing a game in step one either changes the room's game,
 * after checks for running mini-games, PK or grab-hat, or fetches slogan data for step two.
 * `selectedGameInfo` and `selectedGameId` carry the choice between the steps, and every success
 * path ends in `dismissAllowingStateLoss`.
 */
package com.yy.dreamer.findplay

import app.room.core.IBaseRoomCore
import minigame.MiniGameService
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.room.api.RoomInfoApi as FindPlayService
import app.recommend.RecommendClassifiedGameList
import pk.lanvotro.PkBattleState
import welvoria.WelvoRia
import android.animation.Animator
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.yy.common.http.HttpResponseCallback as HttpCallback
import com.yy.common.http.HttpService
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWGameType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayGameTag
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService
import com.yy.mobile.plugin.fennero.core.utils.ChannelApiProvider
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatGameProvider
import com.yy.mobile.util.ActivityUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.visibleIf
import com.yy.peiwan.animations.AnimationHelper
import com.yy.peiwan.animations.Techniques
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tv.athena.util.EmptyUtils as CommonUtil

/**
 * Dialog fragment holding both steps in one container. The views are stacked and switched by
 * visibility and animation, not replaced.
 */
class ChannelFindPlayComponent : DreamerBasePopupComponent() {

    private var viewContainer: RelativeLayout? = null
    private var loadingContainer: RelativeLayout? = null
    private var gameSelectView: GameSelectView? = null
    private var noDataLayout: LinearLayout? = null
    /**
     * Game whose slogan data is fetched and shown. It is set by `onNext` in step one, or by
     * `setGameListData` in step two.
     */
    private var selectedGameInfo: RecommendGameInfo? = null
    /**
     * Id of the last game whose slogan fetch was started, with 0 meaning none. `onNext` compares
     * against it so it can reuse data already loaded instead of fetching again.
     */
    private var selectedGameId: Int = 0
    private var gameSloganView: GameSloganView? = null
    private var emptyOutside: View? = null

    // 1 -> gameSelect   2 -> sloganSelectView
    private var showType: Int = 1

    /**
     * The style must be set here, before `onCreateDialog` builds the dialog, or the theme is not
     * applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog theme
        setStyle(DialogFragment.STYLE_NORMAL, 1074397203)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A dim amount of 0 together with `FLAG_DIM_BEHIND` keeps the dim flag set but leaves
            // the background visually undimmed.
            window?.setDimAmount(0.0f)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // window animation style
            window?.setWindowAnimations(2131820786)
            // window background
            window?.setBackgroundDrawableResource(2131100317)
            window?.setGravity(Gravity.BOTTOM)
            // The window fills the screen so that the `empty_outside` view can cover the area
            // above the panel and catch taps that dismiss it.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    /**
     * Hides the keyboard first, since the slogan view may hold input focus, and then dismisses.
     */
    override fun dismissAllowingStateLoss() {
        activity?.let {
            ActivityUtils2.hideSoftInput(it, gameSloganView)
        }
        super.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.layout_channel_find_play, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Views must be bound before `initializeView` and `initializeData` run. `processData` later
     * writes into `noDataLayout` and the two child views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyOutside = view.findViewById(R.id.empty_outside)
        viewContainer = view.findViewById(R.id.viewContainer)
        loadingContainer = view.findViewById(R.id.rlyLoading)
        noDataLayout = view.findViewById(R.id.status_no_data)
        initializeView()
        initializeData()
        StatReporter.report("0006")
    }

    /**
     * On API 21 and up, the status bar is drawn transparent over the dialog window; the method
     * returns true to the base class.
     */
    override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = Color.TRANSPARENT
        }
        return true
    }

    /**
     * Shows loading, then asks `GamePluginApi` to refresh its game list. The result itself is only
     * logged, because `processData` reads the lists back from the service's cache. If the service
     * is absent, the chain yields null and nothing further runs.
     */
    private fun initializeData() {

        showLoading(loadingContainer)

        ServiceLocator.getService(GamePluginApi::class.java)?.queryGameList()?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            Logger.i(TAG, "queryGameList success -> $it")
            hideStatus()
            processData()
        }, {
            // An error still proceeds to `processData`, so any previously cached list can be
            // shown, or the no-data view if there is none.
            hideStatus()
            processData()
            Logger.e(TAG, "queryGameList error -> $it")
        })?.fire2Dispose()

    }

    private fun initializeView() {

        // Falls back to 1 only when `arguments` is null; otherwise the Bundle value is used as it
        // is.
        showType = arguments?.getInt(SHOW_TYPE_KEY) ?: 1

        // Both views are always added. The later-added slogan view sits above the select view in
        // the `RelativeLayout`, and visibility picks which one shows first.
        gameSelectView = GameSelectView(context)
        gameSloganView = GameSloganView(context)

        viewContainer?.run {
            this.addView(gameSelectView)
        }

        viewContainer?.run {
            this.addView(gameSloganView)
        }

        gameSelectView?.visibleIf(showType == 1)

        gameSloganView?.visibleIf(showType == 2)

        emptyOutside?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Picks the starting tab and game. The defaults are tab 0 and the first entry of the full
     * list. They change only if the room's cached game id appears in the classified lists. For
     * example, if room game 7 sits in `classifiedGameList[2]`, the tab becomes 2 and that entry
     * becomes the current game.
     */
    private fun processData() {

        val allGameList = ServiceLocator.getService(GamePluginApi::class.java)?.getAllGameList() ?: arrayListOf()

        val recommendClassifiedGameList = ServiceLocator.getService(GamePluginApi::class.java)?.getClassifiedGameList()

        val roomGameId = ServiceLocator.getService(IBaseRoomCore::class.java)?.getCachedRoomDetailInfo()?.gameProps?.id

        // With no games at all, only the no-data view is shown and neither child view gets data.
        if (CommonUtil.isEmpty(allGameList)) {
            showNoDataView()
        } else {

            var currentTabIndex = 0
            var currentGameInfo: RecommendGameInfo? = allGameList[0]
            if (roomGameId != null && recommendClassifiedGameList != null) {
                recommendClassifiedGameList.classifiedGameList?.forEachIndexed { index, list ->
                    list.forEach {
                        if (it.gameId == roomGameId) {
                            currentTabIndex = index
                            currentGameInfo = it
                            return@forEachIndexed
                        }
                    }
                }
            }
            setGameListData(currentTabIndex, currentGameInfo, recommendClassifiedGameList)
        }
    }

    /**
     * Resetting `selectedGameId` to 0 makes the next `onNext` fetch again, even for the same game.
     */
    private fun showNoDataView() {
        selectedGameId = 0
        noDataLayout?.visibility = View.VISIBLE
    }

    /**
     * Does nothing while `selectedGameInfo` is null. The request runs on the IO scheduler and its
     * callbacks on the main thread, so the views can be updated directly.
     */
    private fun getFindPlayGameSlogan() {

        val url = ChannelApiProvider.gameTagSloganUrl

        selectedGameInfo?.let { gameInfo ->
            HttpService.getInstance().getService(FindPlayService::class.java).getFindPlayGameTagSlogan(url, gameInfo.gameId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpCallback<FindPlayGameTag>() {
                override fun onResponse(info: FindPlayGameTag?) {
                    Logger.i(TAG, "getFindPlayGameTagSlogan , info =$info ")
                    // Success hides a possibly visible no-data view before filling the slogan
                    // view. A failed response shows the server's message if one came back, else a
                    // fixed error text.
                    if (info?.isSuccess == true) {
                        noDataLayout?.visibility = View.GONE
                        setGameSloganData(info.data)
                    } else {
                        ToastUtil.showToast(if (info != null) info.msg else "服务器出错了, 请稍后重试")
                        showNoDataView()
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    Logger.e(TAG, "getFindPlayGameTagSlogan err, throwable =$throwable ")
                    ToastUtil.showToast("服务器出错了, 请稍后重试")
                    showNoDataView()
                }
            })
        }
    }

    /**
     * 设置游戏列表数据
     */
    private fun setGameListData(currentTabIndex: Int, currentGameInfo: RecommendGameInfo?, data: RecommendClassifiedGameList?) {
        // Show type 1 wires callbacks into the select view. Show type 2 skips selection and loads
        // slogan data for the current game directly. Any other value does nothing.
        when (showType) {
            // 第一步游戏选择页
            1 -> {
                gameSelectView?.setData(currentTabIndex, currentGameInfo, data, object : GameSelectView.SelectCallback {
                    override fun onNext(gameBean: RecommendGameInfo) {
                        Logger.i(TAG, "onNext --> gameBean = $gameBean")
                        selectedGameInfo = gameBean
                        // Choosing the game whose data was already fetched just reveals the slogan
                        // view again; choosing a different game starts a new fetch.
                        if (gameBean.gameId == selectedGameId) showGameSloganView() else {
                            StatReporter.report("0009")
                            selectedGameId = gameBean.gameId
                            getFindPlayGameSlogan()
                        }
                    }

                    // A null selection is ignored, with no report and no change.
                    override fun onOk(bean: RecommendGameInfo?) {
                        Logger.i(TAG, "onOk --> bean = $bean")
                        if (bean == null) return
                        StatReporter.report("0008")
                        handleModifiedGameInfo(bean)
                    }
                })
            }

            // 第二步 游戏标签斯拉根页
            2 -> {
                // Uses the game chosen in `processData`, whether that is the room's game or the
                // first game.
                selectedGameInfo = currentGameInfo
                getFindPlayGameSlogan()
            }
        }
    }

    /**
     * Checks run in order and only the first match applies. Find-play status 2 blocks with a
     * toast. A running mini-game in a voice or PC mini-game room blocks with a toast. An active PK
     * or an open grab-hat game asks for confirmation, but only when the new game is in the
     * mini-game category. Otherwise the game changes at once.
     */
    private fun handleModifiedGameInfo(bean: RecommendGameInfo) {

        if (ServiceLocator.getService(GamePluginApi::class.java)?.getCacheFindPlayStatus() == 2) {
            ToastUtil.showToast(resources.getString(R.string.str_find_play_publish_failed_tips))
            return
        }
        val gamePlayingInfo = ServiceLocator.getService(IBaseRoomCore::class.java)?.getCurrentZWRoomTagGroupType()
        val isPausedMiniGame = ServiceLocator.getService(MiniGameService::class.java)?.isPlaying ?: false
        if ((gamePlayingInfo == ZWRoomTagGroupType.VOICE_MINI_GAME || gamePlayingInfo == ZWRoomTagGroupType.PC_MINI_GAME) && isPausedMiniGame) {
            toast(resources.getString(R.string.str_channel_is_playing_mini_game_tips))
        } else if ((ServiceLocator.getService(PkBattleState::class.java)?.getPkStatus() ?: 0) > 0 && bean.category == ZWGameType.MINI_GAME.recommendCategory) {
            dialogManager?.showOkCancelDialog(resources.getString(R.string.str_channel_is_playing_pk_tips), true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                }

                override fun onOk() {
                    changeRoomGameInfo(bean)
                }
            })
        } else if ((ServiceLocator.getService(GrabHatGameProvider::class.java)?.isOpenGrabHatGame() ?: false) && bean.category == ZWGameType.MINI_GAME.recommendCategory) {
            // Confirming goes ahead with the change; cancelling leaves the room's game as it is.
            dialogManager?.showOkCancelDialog(resources.getString(R.string.str_channel_is_playing_grab_hat_tips), true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {

                }

                override fun onOk() {
                    changeRoomGameInfo(bean)
                }
            })
        } else {
            changeRoomGameInfo(bean)
        }
    }

    /**
     * Fills the slogan view and reveals it only while a game is selected; otherwise the data is
     * dropped.
     */
    private fun setGameSloganData(data: FindPlayGameTag.GameTagSlogan) {
        selectedGameInfo?.let {
            gameSloganView?.setData(data, it, object : GameSloganView.SloganCallback {
                override fun onComplete(gameId: Int, sloganDesc: String, tagIds: List<Int>, modeIds: List<Int>, levelIds: List<Int>) {
                    Logger.i(TAG, "onComplete -> gameId=$gameId, tagIds=$tagIds,modeIds=$modeIds,levelIds=$levelIds")

                    // Re-checks the find-play status at the moment of publishing, since it may
                    // have changed while the user was filling in tags.
                    if (ServiceLocator.getService(GamePluginApi::class.java)?.getCacheFindPlayStatus() == 2) {
                        ToastUtil.showToast(resources.getString(R.string.str_find_play_publish_failed_tips_2))
                        return
                    }

                    // A missing channel provider or sid gives 0, which is still passed to
                    // `publishFindPlay`.
                    val sid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()
                            ?: 0L
                    ServiceLocator.getService(GamePluginApi::class.java)?.publishFindPlay(sid, gameId, sloganDesc, tagIds, modeIds, levelIds)
                    // Closes right after the publish call; no result from it is awaited here.
                    dismissAllowingStateLoss()
                }

                // Returning goes back to the select view without clearing `selectedGameId`, so
                // picking the same game again reuses the loaded slogan data.
                override fun onBack() {
                    showGameSelectView()
                }
            })
            showGameSloganView()
        }
    }

    /**
     * Fades the select view in over 500 ms while sliding the slogan view out over 300 ms. The
     * slogan view is set to GONE only once its slide finishes, so it stays visible during the
     * animation.
     */
    private fun showGameSelectView() {
        gameSelectView?.visibility = View.VISIBLE
        AnimationHelper.with(Techniques.FadeIn)
                .duration(500)
                .playOn(gameSelectView)

        AnimationHelper.with(Techniques.SlideOutRight)
                .duration(300)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        gameSloganView?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                    }

                }).playOn(gameSloganView)
    }

    /**
     * Only makes the slogan view visible; because it was added last, it covers the select view.
     */
    private fun showGameSloganView() {
        gameSloganView?.visibility = View.VISIBLE
        StatReporter.report("0010")
    }

    /**
     * Writes the new game id into the room's edit data for the current top and sub channel, with
     * missing ids passed as 0.
     */
    private fun changeRoomGameInfo(bean: RecommendGameInfo) {

        val topSid = ServiceLocator.getService(IBaseRoomCore::class.java)?.getRoomTopSid() ?: 0L

        val subSid = ServiceLocator.getService(IBaseRoomCore::class.java)?.getRoomSubSid() ?: 0L

        ServiceLocator.getService(IBaseRoomCore::class.java)?.modifyChannelEditData(topSid, subSid, mapOf(Pair("gameId", bean.gameId)))?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            Logger.i(TAG, "modifyChannelEditData success:$it")
            if (it.isSuccess) {
                // For a mini-game, the mic-order switch is changed next and the dismiss is left to
                // that step. For other categories, the dialog closes here.
                if (bean.category == ZWGameType.MINI_GAME.recommendCategory) {
                    requestChangeMicOrderMode()
                } else {
                    dismissAllowingStateLoss()
                }
            } else {
                toast(it.msg)
            }
        }, {
            Logger.i(TAG, "modifyChannelEditData error throwable:$it")
        })?.fire2Dispose()

    }

    /**
     * Sets the `micOrder` switch to 1. The dialog is dismissed on success, on a failed response
     * and on error alike.
     */
    private fun requestChangeMicOrderMode() {

        ServiceLocator.getService(RoomSwitchService::class.java)?.modifySwitchConfig(plugin.switches.WelvoRia.micOrder, 1)?.subscribe({
            Logger.i(TAG, "modifySwitchConfig MIC_ORDER_SWITCH success -> $it")
            if (it.isSuccess) {
            } else {
            }
            dismissAllowingStateLoss()
        }, {
            Logger.w(TAG, "modifySwitchConfig MIC_ORDER_SWITCH error -> $it")
            dismissAllowingStateLoss()
        })?.fire2Dispose()
    }

    /**
     * `SHOW_TYPE_KEY` is the argument key read in `initializeView` to pick step one or step two.
     */
    companion object {
        const val TAG = "ChannelFindPlayComponent"
        private const val SHOW_TYPE_KEY = "show_type"

    }

}
