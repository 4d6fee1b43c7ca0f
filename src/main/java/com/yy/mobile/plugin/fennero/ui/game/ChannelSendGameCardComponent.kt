/*
 * Shows a full-screen, bottom-anchored popup that lists the game cards returned by
 * getOtherGameCard for the logged-in uid, and lets the user pick one to send through
 * GamePluginService or open the card-creation screen. onViewCreated wires the clicks, shows the
 * loading view and calls initViewModel. That method starts three loads: requestCard fills the pick
 * adapter and switches between the loading, content and empty views, while the view model's
 * all-card and my-card live data only cache their responses in two fields. createGameCard passes
 * those cached responses to ChannelCreateGameSelectComponent, and a SaveResultEvent on the event
 * bus reloads both the card list and the user's cards.
 */
package com.yy.mobile.plugin.fennero.ui.game

import othergamecard.OtherGameCardApi as AudienceVideoStreamCompat

import ServiceLocator2.ServiceLocator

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

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxViewModelProviders
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.game.adpter.ChannelGameCardPickAdapter
import com.yy.mobile.ui.game.entity.GameCardRsp
import com.yy.mobile.ui.game.entity.MyGameCardRsp
import com.yy.mobile.ui.game.event.SaveResultEvent
import com.yy.mobile.ui.game.viewmodel.GameCardViewModel
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.KtExtentionsUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChannelSendGameCardComponent : DreamerBasePopupComponent() {

    /**
     * Latest all-cards response from the view model. While it is null or its data is empty,
     * createGameCard only shows a toast, including when create is tapped before the response
     * arrives.
     */
    private var allGameCardRsp: GameCardRsp? = null
    /**
     * Latest my-cards response. It may be null, and then it is simply left out of the bundle that
     * createGameCard builds.
     */
    private var myGameCardRsp: MyGameCardRsp? = null

    /**
     * Views are looked up once in onCreateView and are nullable, so every later use goes through a
     * safe call.
     */
    private var emptyOutsideView: View? = null
    private var createButton: View? = null
    private var titleCreateView: View? = null
    private var sendButton: View? = null
    private var contentRecyclerView: RecyclerView? = null
    private var loadingView: View? = null
    private var contentContainer: View? = null
    private var emptyView: View? = null

    /**
     * Created on first access, which is the observe call in initViewModel, and scoped to this
     * fragment through RxViewModelProviders.
     */
    private val viewModel: GameCardViewModel by lazy {
        RxViewModelProviders.of(this).get(GameCardViewModel::class.java)
    }

    /**
     * Holds the list set by requestCard and the picked item that sendGameCard reads.
     */
    private val pickAdapter = ChannelGameCardPickAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, 2131821344)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)!!
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim amount of 0 together with FLAG_DIM_BEHIND keeps the dim flag set but darkens
        // nothing behind the popup.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen, so taps outside the content land on the empty_outside view,
        // which dismisses the popup.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        val dialogView = inflater.inflate(R.layout.layout_channel_send_game_card, container, false)
        emptyOutsideView = dialogView.findViewById(R.id.empty_outside)
        createButton = dialogView.findViewById(R.id.channel_send_game_card_create)
        titleCreateView = dialogView.findViewById(R.id.channel_send_game_card_title_create)
        sendButton = dialogView.findViewById(R.id.channel_send_game_card_send)
        contentRecyclerView = dialogView.findViewById(R.id.channel_send_game_card_content)
        // The loading and empty views use ids from another library's R class, so the inflated
        // layout must contain those ids.
        loadingView = dialogView.findViewById(com.yy.mobile.lib.channelfullpagex.R.id.view_loading)
        contentContainer = dialogView.findViewById(R.id.viewContainer)
        emptyView = dialogView.findViewById(com.yy.mobile.lib.channelfullpagex.R.id.empty_view)

        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WellatoReporter.reportEvent("0004")

        emptyOutsideView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        createButton?.setOnClickListener {
            WellatoReporter.reportEvent("0007")
            createGameCard()
        }
        titleCreateView?.setOnClickListener {
            WellatoReporter.reportEvent("0005")
            createGameCard()
        }
        // with brings the throttleClick extension from KtExtentionsUtil into scope. It is given a
        // 1000 ms interval and a report label. After sendGameCard the popup is dismissed whether
        // or not a card was picked.
        with(KtExtentionsUtil) {
            sendButton?.throttleClick(1000L, onClick = {
                WellatoReporter.reportEvent("0003")
                sendGameCard()
                dismissAllowingStateLoss()
            }, wellatoLabel = "10731_0003")
        }

        contentRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, list changes are redrawn without change animations.
        contentRecyclerView?.itemAnimator = null
        contentRecyclerView?.adapter = pickAdapter
        // Initial state: only the loading view is visible until requestCard's success or error
        // callback swaps it out.
        loadingView?.visibility = View.VISIBLE
        contentContainer?.visibility = View.GONE
        emptyView?.visibility = View.GONE

        initViewModel()
        initListeners()
    }

    override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        // The flags are set only on Lollipop and later, but the method returns true on every SDK
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enable drawing behind the status bar
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // make status bar transparent
            dialog?.window?.statusBarColor = Color.TRANSPARENT
        }
        return true
    }

    private fun createGameCard() {
        val allGameCardRspData = allGameCardRsp?.data
        // For example, a response whose data is an empty list stops here just as a null response
        // does.
        if (allGameCardRspData.isNullOrEmpty()) {
            ToastUtil.showToast("游戏列表为空，无法创建")
            return
        }
        val bundle = Bundle()
        // Each response is added under its key only if it is non-null.
        myGameCardRsp?.let {
            bundle.putSerializable("intent_my_game_card", it)
        }
        allGameCardRsp?.let {
            bundle.putSerializable("intent_all_gamecard_list_rsp", it)
        }

        ChannelCreateGameSelectComponent.showFrag(requireActivity().supportFragmentManager, bundle)
    }

    private fun initListeners() {
        // The subscription is handed to addDisposable so that it is tied to this component.
        val disposable = EventBus.getDefault().register(SaveResultEvent::class.java, true, true)
            .subscribe { onSaveResultEvent(it) }
        addDisposable(disposable)
    }

    private fun initViewModel() {
        // The card list request starts before the observers are attached. The observers use this
        // fragment as the lifecycle owner.
        requestCard()

        viewModel.allGameCardLiveData.observe(this) { onAllGameCardRsp(it) }
        viewModel.myGameCardLiveData.observe(this) { onMyGameCardRsp(it) }

        viewModel.requestMyGameCards(LoginHelper.getUid())
        viewModel.refresh()
    }

    private fun onSaveResultEvent(event: SaveResultEvent) {
        // After a save, the card list and the user's cards are reloaded. refresh is not called
        // here, so allGameCardRsp keeps its earlier value until the view model emits again.
        requestCard()
        viewModel.requestMyGameCards(LoginHelper.getUid())
    }

    private fun onAllGameCardRsp(gameCardRsp: GameCardRsp?) {
        // Only caches the value. A null emission clears it, which blocks createGameCard.
        allGameCardRsp = gameCardRsp
    }

    private fun onMyGameCardRsp(myGameCardRsp: MyGameCardRsp?) {
        this.myGameCardRsp = myGameCardRsp
    }

    private fun requestCard() {
        // A new request and a new disposable are made on each call. It runs on the io scheduler
        // and delivers on the main thread. When save events overlap, the last response to arrive
        // decides which view is shown.
        val disposable = SmartFlyper.getInstance().create(AudienceVideoStreamCompat::class.java).getOtherGameCard(LoginHelper.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingView?.visibility = View.GONE
                // A successful response with null or empty data counts as empty: it reports 0006
                // and shows the empty view instead of the list.
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    contentContainer?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    pickAdapter.setList(it.data)
                } else {
                    WellatoReporter.reportEvent("0006")
                    contentContainer?.visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                }
            }, {
                // On error a log is written, loading is hidden and the empty view is shown.
                Logger.error(TAG, "initViewModel getOtherGameCard err: ", it)
                // Same view state as the empty branch, but no event is reported.
                loadingView?.visibility = View.GONE
                contentContainer?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            })
        addDisposable(disposable)
    }

    private fun sendGameCard() {
        // Null when no item has been picked in the adapter.
        val pickItem = pickAdapter.getPickItem()
        // The service is looked up only when an item is picked. A missing item and a missing
        // service both lead to the same toast.
        val gamePluginCore = pickItem?.let { ServiceLocator.getCore(GamePluginService::class.java) }
        if (pickItem == null || gamePluginCore == null) {
            ToastUtil.showToast("未选择对应游戏卡片")
            return
        }
        gamePluginCore.sendGameCard(pickItem.cardId, pickItem.userCardId, false)
    }

    companion object {
        private const val TAG = "ChannelSendGameCardComponent"
    }
}
