/*
 * Drives paged live rooms: RecyclerView supplies endless empty container pages, and
 * LivePageListener callbacks report them by position. Each callback compares the position with
 * selectedPosition to take current, next or pre from LiveChannelModel, then hands container and
 * item to the ILiveRoom that LiveRoomTypes maps to the item's class. Attach stores room and item
 * as view tags, which detach reads and clears. Selection changes subscribe to the model's move
 * observables.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel
import freedata.FreeDataHelper
import ServiceLocator2.ServiceLocator
import fourgtips.FourGTipsConfig
import com.duowan.mobile.basemedia.watchlive.newslide.ui.LivePageListener
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.garvato.core.utils.NetworkHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.Disposable

abstract class MultiTypeLiveRoomAdapter(
        private var context: Context,
        private var types: LiveRoomTypes,
        private var model: LiveChannelModel
) : RecyclerView.Adapter<MultiTypeLiveRoomAdapter.LiveViewHolder>(), LivePageListener {
    init {
        Logger.debug(logTag, "constructor")
    }

    private val logTag: String
        get() = "MultiTypeLiveRoomAdapter"

    /**
     * Holds the single pending move subscription, which is disposed before each new move so a late
     * emission from an earlier move cannot dispatch a stale selection.
     */
    private var subscription: Disposable? = null
    /**
     * Room last given a select call; deselect goes here, and detach falls back to it when a
     * container carries no tags.
     */
    private var selectedLiveRoom: ILiveRoom<BaseItemModel>? = null
    /**
     * Position of the current selection, -1 until the first onLiveSelect; fetchModel, onLiveAttach
     * and onLiveSelect all measure against it.
     */
    private var selectedPosition: Int = -1

    class LiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container = itemView as ViewGroup
    }

    /**
     * Connectivity and free-data state are only logged; the toast depends solely on
     * shouldShow4GTips and runs after each non-first selection.
     */
    private fun checkNetworkStatus() {
        val currentState = NetworkHelper.getInstance().getConnectivityState()
        val shouldShowFreeDataTips = FreeDataHelper.shouldShowFreeDataTips()
        Logger.debug(
            logTag, "checkNetWorkStatus: " +
                    "currentState = $currentState, shouldShowFreeDataTips = $shouldShowFreeDataTips"
        )
        if (ServiceLocator.get(FourGTipsConfig::class.java).shouldShow4GTips()) {
            ToastUtil.show("当前直播为音频模式，点击播放切换为视频模式")
        }
    }

    private fun dispatchAttachedToLive(
            container: ViewGroup,
            model: BaseItemModel,
            isNext: Boolean
    ) {
        // The room is looked up by the item's runtime class, and the cast assumes LiveRoomTypes
        // returns a room that accepts that item.
        val liveRoom: ILiveRoom<BaseItemModel> =
                types.fetchLiveRoom(model::class.java) as ILiveRoom<BaseItemModel>
        Logger.debug(
            logTag,
            "dispatchAttachedToLive sid=${model.getSid()} to=${liveRoom.javaClass.simpleName}"
        )
        liveRoom.onLiveAttach(
            container,
            model, isNext
        )
    }

    private fun dispatchFirstSelectedToLive(
            container: ViewGroup,
            model: BaseItemModel
    ) {
        val liveRoom: ILiveRoom<BaseItemModel> =
                types.fetchLiveRoom(model::class.java) as ILiveRoom<BaseItemModel>
        Logger.debug(
                logTag,
                "dispatchFirstSelectedToLive sid=${model.getSid()} to=${liveRoom.javaClass.simpleName}"
        )
        liveRoom.onLiveSelectFirst(
                container,
                model
        )
        selectedLiveRoom = liveRoom
    }

    private fun dispatchPreSelectLive(model: BaseItemModel) {
        val liveRoom: ILiveRoom<BaseItemModel> =
                types.fetchLiveRoom(model::class.java) as ILiveRoom<BaseItemModel>
        Logger.debug(
            logTag,
            "dispatchPreSelectLive sid=${model.getSid()} to=${liveRoom.javaClass.simpleName}"
        )
        liveRoom.onLivePreSelect(
            model
        )
    }

    private fun dispatchSelectedToLive(
            container: ViewGroup,
            model: BaseItemModel
    ) {
        val liveRoom: ILiveRoom<BaseItemModel> =
                types.fetchLiveRoom(model::class.java) as ILiveRoom<BaseItemModel>
        Logger.debug(
            logTag,
            "dispatchSelectedToLive sid=${model.getSid()} to=${liveRoom.javaClass.simpleName}"
        )
        liveRoom.onLiveSelect(
            container,
            model
        )
        checkNetworkStatus()
        selectedLiveRoom = liveRoom
    }

    /**
     * Picks an item relative to the selection: with selectedPosition 5, position 6 gives step 1
     * and next(), position 4 gives step -1 and pre(), and step 0 also lands on pre(); before any
     * selection it returns current().
     */
    private fun fetchModel(position: Int): BaseItemModel {
        val step = position - selectedPosition
        Logger.debug(logTag, "fetchModel step=$step")
        return if (selectedPosition == -1) {
            model.current()
        } else {
            if (step > 0) {
                model.next()
            } else {
                model.pre()
            }
        }
    }

    private fun moveToNewData(container: ViewGroup, next: Boolean) {
        Logger.debug(logTag, "moveTo new data, next=$next")
        RxUtils.dispose(subscription)
        // The item the model emits after moving, not one from fetchModel, becomes the selected
        // room.
        subscription = if (next) {
            model.moveToNext().subscribe { model ->
                Logger.debug(logTag, "select sid=${model.getSid()}")
                dispatchSelectedToLive(
                    container,
                    model
                )
            }
        } else {
            model.moveToPre().subscribe { model ->
                Logger.debug(logTag, "select sid=${model.getSid()}")
                dispatchSelectedToLive(
                    container,
                    model
                )
            }
        }
    }

    /**
     * Binding only logs; pages are filled through the LivePageListener callbacks instead.
     */
    override fun onBindViewHolder(viewHolder: LiveViewHolder, pos: Int) {
        Logger.debug(logTag, "onBindViewHolder pos=$pos")
    }

    override fun onCreateViewHolder(parent: ViewGroup, roomType: Int): LiveViewHolder {
        return LiveViewHolder(
            LayoutInflater.from(context)
                    .inflate(R.layout.rv_item_live_container, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A practically unbounded count lets the pager keep scrolling; positions are never used as
        // indexes into the model.
        return Int.MAX_VALUE
    }

    override fun onLiveAttach(contaier: ViewGroup, position: Int) {
        Logger.debug(logTag, "onLiveAttach position=$position")
        val step = Math.abs(position - selectedPosition)
        // Pages exactly two away from the selection are skipped, with no item fetched and no tags
        // set; before the first selection (selectedPosition -1), this skips position 1.
        if (step == 2) {
            Logger.debug(logTag, "onLiveAttach position = 2")
            return
        }
        val model = fetchModel(position)
        // These tags let onLiveDetach reach the same room with the same item later.
        contaier.setTag(R.id.tag_live_room, types.fetchLiveRoom(model::class.java))
        contaier.setTag(R.id.tag_live_model, model)
        // With selectedPosition -1, any non-negative position counts as next.
        dispatchAttachedToLive(contaier, model, position > selectedPosition)
    }

    override fun onLiveDeselect(container: ViewGroup, position: Int) {
        Logger.debug(logTag, "onLiveDeselect position=$position")
        // Goes to the last selected room, ignoring the container's tags.
        selectedLiveRoom?.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int) {
        Logger.debug(logTag, "onLiveDetach position=$position")
        // Room and model were stored on the container in onLiveAttach
        val liveRoom = container.getTag(R.id.tag_live_room) as? ILiveRoom<BaseItemModel>
        val model = container.getTag(R.id.tag_live_model) as? BaseItemModel
        // Missing tags, as for a page skipped in onLiveAttach, fall back to a freshly fetched item
        // and the last selected room; if no room was selected yet, nothing is notified.
        if (liveRoom == null || model == null) {
            Logger.debug(logTag, "onLiveDetach fallback to selectedLiveRoom")
            val fallbackModel = fetchModel(position)
            selectedLiveRoom?.onLiveDetach(container, position, fallbackModel)
        }else{
            liveRoom.onLiveDetach(
                container,
                position,
                model
            )
        }
        // Cleared so a reused container cannot route a later detach with stale tags.
        container.setTag(R.id.tag_live_room, null)
        container.setTag(R.id.tag_live_model, null)
    }

    override fun onLivePreSelect(position: Int) {
        Logger.debug(logTag, "onLivePreSelect position=$position")
        dispatchPreSelectLive(
            fetchModel(position)
        )
    }

    override fun onLiveSelect(container: ViewGroup, position: Int) {
        Logger.debug(logTag, "onLiveSelect position=$position")
        when {
            // The first selection goes straight to current() with no move; later ones compare
            // positions, and an equal position only logs.
            selectedPosition == -1 -> {
                //选中第一个,只能一次
                dispatchFirstSelectedToLive(container, model.current())
            }
            selectedPosition > position -> moveToNewData(container, false)
            selectedPosition < position -> moveToNewData(container, true)
            else -> Logger.debug(logTag, "onLiveSelect， position unknown")
        }
        // Updated after dispatch, so the -1 branch runs once and later callbacks measure from this
        // page.
        selectedPosition = position
    }

    override fun onUpdateToNextChannel(container: ViewGroup, next: Boolean) {
        Logger.debug(logTag, "onUpdateToNextChannel next=$next")
        moveToNewData(container, next)
    }
}
