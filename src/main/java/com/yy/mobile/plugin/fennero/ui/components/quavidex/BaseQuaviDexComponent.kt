/*
 * Shows a column of pendants in a fragment, fed by an activity-scoped view model that other
 * components of the same activity share, and resets it whenever the user slides to another live
 * room or leaves a channel. onCreateView builds the expand handler, the player, the channel
 * tracker, the delayed-load task and the presenter. onViewCreated registers for slide events, ties
 * four view model streams to the player and tries a first load. Loading only starts once cached
 * room detail exists; the LoadDataListener callback then asks the view model for data. Results
 * come back through the observers. Teardown happens in onDestroyView and again in onRelease.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import app.channel.room.RoomController as RoomService
import channel.JoinChannelEvent as JoinChannelArgs
import channel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.duowan.mobile.basemedia.api.template.LiveSlideHost as LiveSlideApi
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.ui.components.pendant.LTPendantItem
import com.yy.mobile.plugin.fennero.ui.components.pendant.LargePendantPlayer
import com.yy.mobile.plugin.fennero.ui.components.pendant.PendantItemWrapper
import com.yy.mobile.plugin.fennero.ui.components.quavidex.QuaviDexShowEvent as QuaviDexEvent
import com.yy.mobile.plugin.fennero.ui.components.pendant.RTPendantPresenter
import com.yy.mobile.plugin.fennero.ui.components.pendant.web.ExpandListener
import com.yy.mobile.plugin.fennero.ui.components.pendant.web.ExpandMethod
import com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel.LeftQuaviDexViewModel
import com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel.PendantPayload
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.util.log.Logger
import app.room.event.RoomDetailInfoEventArgs
import ServiceLocator2.ServiceLocator

/**
 * Subclasses may override the three resource ids; both container ids default to the same view id,
 * so the player gets one view for both roles unless a subclass changes it.
 */
abstract class BaseQuaviDexComponent : DynamicLoadComponent(), LiveSlideListener, ExpandListener, LoadDataListener {

    open val layoutId: Int
        get() = R.layout.fragment_top_pendant_layout

    open val leftPendantContainerId: Int
        get() = R.id.left_top_pendant_container

    open val leftPendantPlayContainerId: Int
        get() = R.id.left_top_pendant_container

    /**
     * Null until onCreateView runs; every use goes through ?., so callbacks that arrive before the
     * view exists do nothing.
     */
    var player: LargePendantPlayer? = null
        private set

    private var expandMethod: ExpandMethod? = null

    private var viewModel: LeftQuaviDexViewModel? = null

    private var presenter: RTPendantPresenter? = null

    private var controller: DelayLoadTask? = null

    private var channelTracker: ChannelSidTracker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView")
        val contentView: View = inflater.inflate(layoutId, container, false)
        // Created before the player because the player's constructor takes it; the !! below reads
        // the value assigned on this line. It is unregistered in both onDestroyView and onRelease.
        expandMethod = ExpandMethod(this).also { it.register() }

        player = LargePendantPlayer(
            contentView.findViewById(leftPendantContainerId),
            contentView.findViewById(leftPendantPlayContainerId),
            expandMethod!!
        )
        channelTracker = ChannelSidTracker(this)
        controller = DelayLoadTask(this)
        // Without an attached activity the presenter stays null, and its initView, resume and
        // destroy calls are then skipped.
        presenter = activity?.let {
            RTPendantPresenter(
                childFragmentManager,
                it, it, viewModelStore
            )
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val liveSlideApi = ServiceLocator.getService(LiveSlideApi::class.java)
        // Added on every view creation and removed in onDestroyView, so each view lifetime has one
        // registration.
        liveSlideApi?.addLiveSlideListener(this)

        // 此处的LeftQuaviDexViewModel为公用ViewModel
        val pendantViewModel = ViewModelProvider(
            requireActivity(),
            RxAndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(LeftQuaviDexViewModel::class.java)
        pendantViewModel.run {
            // 观察响应的数据
            pendantList.observe(viewLifecycleOwner) {
                applyItemList(it?.map { p -> PendantItemWrapper(p.toPendantItem()) })
            }
            pendant.observe(viewLifecycleOwner) {
                addOrUpdateItem(it?.let { p -> PendantItemWrapper(p.toPendantItem()) })
            }
            removePendant.observe(viewLifecycleOwner) {
                // The model is passed in so the event can report whether any pendants remain after
                // the removal.
                removeItem(this, it?.let { p -> PendantItemWrapper(p.toPendantItem()) })
            }
            payload.observe(viewLifecycleOwner) {
                handlePendantMessage(it)
            }
        }
        viewModel = pendantViewModel

        presenter?.initView()

        // Also re-run from onRoomDetailInfoEvent, so a first attempt that finds no cached room
        // detail can succeed later.
        loadRoomData()
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        super.onDestroyView()
        ServiceLocator.getService(LiveSlideApi::class.java)?.removeLiveSlideListener(this)

        expandMethod?.unregister()

        player?.onDestroy()

        presenter?.destroy()

        viewModel?.clearData()
    }

    /**
     * A null payload is ignored rather than forwarded to the player.
     */
    private fun handlePendantMessage(payload: PendantPayload?) {
        if (payload != null) {
            Logger.info(TAG, "payload:$payload")
            player?.setPayload(payload)
        }
    }

    private fun applyItemList(items: List<PendantItemWrapper>?) {
        Logger.info(TAG, "items:${items?.joinToString { it.pendantItem.id.toString() }}")
        // A null list and an empty list both clear the player, but only a non-null list posts a
        // QuaviDexEvent.
        val empty = items.isNullOrEmpty()
        val player = this.player
        if (empty) {
            player?.clearAllItems()
        } else {
            // items is known to be non-null here, because a null list counts as empty. The second
            // argument is always true from this path.
            player?.playItems(items!!.map {
                it.pendantItem
            }, true)
        }
        if (items != null) {
            // Worked cases: null clears the player and posts nothing; an empty list clears it and
            // posts false; a list of two pendants plays both and posts true.
            EventBus.getDefault().post(QuaviDexEvent(items.isNotEmpty(), QuaviDexType.LeftQuaviDex))
        }
    }

    private fun addOrUpdateItem(item: PendantItemWrapper?) {
        if (item != null) {
            Logger.info(TAG, "add or update item:${item.debugInfo}")
            player?.play(item.pendantItem)
            // Adding or updating always reports the column as visible.
            EventBus.getDefault().post(QuaviDexEvent(true, QuaviDexType.LeftQuaviDex))
        }
    }

    private fun removeItem(model: LeftQuaviDexViewModel, item: PendantItemWrapper?) {
        if (item != null) {
            Logger.info(TAG, "remove item:${item.debugInfo}")
            player?.remove(item.pendantItem)
            // Visibility comes from the model's existsPendants(), not from the player's own
            // contents.
            EventBus.getDefault().post(QuaviDexEvent(model.existsPendants(), QuaviDexType.LeftQuaviDex))
        }
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    /**
     * Fires before the next room is selected. The player, the shared data, the tracker, any
     * pending load and the web view are all reset so pendants from the old room do not show in the
     * new one.
     */
    override fun onLivePreSelect(model: LiveSlideModel) {
        Logger.debug(TAG, "onLivePreSelect model=$model")
        player?.clearAllItems()
        viewModel?.clearData()

        channelTracker?.onLeaveCurrentChannel()
        controller?.cancelLoad()

        presenter?.releaseWebView()
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveAttach(
        container: ViewGroup,
        model: LiveSlideModel,
        isNext: Boolean
    ) {
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveSlideModel?) {
    }

    override fun onJoinChannelSuccess(args: JoinChannelArgs) {
        Logger.info(TAG, "onJoinChannelSuccess")
        channelTracker?.onJoinChannelSuccess(args)
        // The tracker records the joined channel before the load is scheduled.
        controller?.scheduleLoad()
    }

    /**
     * Does the same reset as onLivePreSelect except that the player itself is not cleared here.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel start clear data")
        viewModel?.clearData()
        channelTracker?.onLeaveCurrentChannel()
        controller?.cancelLoad()
        presenter?.releaseWebView()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.info(TAG, "onRoomDetailInfoEvent")
        loadRoomData()
    }

    override fun onExpand(
        item: LTPendantItem,
        duration: Long?,
        showTime: Long?,
        onFinish: () -> Unit
    ) {
        // Runs on the view's message queue after the current work finishes. With no view the
        // request is dropped, and onFinish is not called.
        view?.post {
            expandItem(item, duration, showTime, onFinish)
        }
    }

    private fun expandItem(
        item: LTPendantItem,
        duration: Long?,
        showTime: Long?,
        onFinish: () -> Unit
    ) {
       player?.expandItem(item, duration, showTime, onFinish)
    }

    override fun onStart() {
        super.onStart()
        // On each return to the foreground, the player and presenter get a chance to rebuild what
        // they released.
        player?.reloadIfNeed()

        presenter?.reloadIfDestroyed()
    }

    /**
     * Repeats the listener removal and the teardown of the expand handler, player and presenter,
     * but leaves the shared view model data alone.
     */
    override fun onRelease() {
        super.onRelease()
        ServiceLocator.getService(LiveSlideApi::class.java)?.removeLiveSlideListener(this)

        expandMethod?.unregister()

        player?.onDestroy()

        presenter?.destroy()
    }

    private fun loadRoomData() {
        // Only the cached value is read here. When it is null nothing starts, and a later room
        // detail event retries.
        val cachedRoomDetailInfo = DartsApi.getDartsNullable(RoomService::class.java).getCachedRoomDetailInfo()
        Logger.debug(TAG, "loadData start roomDetailInfo is null ? =${cachedRoomDetailInfo == null}")
        if (cachedRoomDetailInfo != null) {
            Logger.info(TAG, "loadData success")
            controller?.tryStartLoad()
            presenter?.resume()
        }
    }

    /**
     * Callback from LoadDataListener. It only starts the request, and the results reach the player
     * through the observers set up in onViewCreated.
     */
    override fun onLoadData() {
        Logger.info(TAG, "onLoadData, start request data")
        viewModel?.requestData()
    }

    companion object {
        /**
         * Tag used by every log call in this class.
         */
        private const val TAG = "#LTPendant# BaseQuaviDexComponent"
    }
}
