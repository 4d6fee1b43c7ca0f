/*
 * Adapts one grid cell to the view holder that QuadeLioEngine's factory builds for the gift tab
 * type. The wrapper creates the cell view, binds gift data, and relays selection, tab and release
 * events to it. The grid adapter calls createGiftItemView when it makes a new cell and
 * bindGiftInfo on every bind. It then reads getGiftInfo and getView to match holders to gifts.
 */
package com.solvario.giftlib.core.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder
import com.yy.mobile.util.log.Logger

/**
 * Thin wrapper around the QuadeLioItemViewHolder built by QuadeLioEngine's factory. Without a
 * factory every call is a no-op, and view creation returns null.
 */
class GiftItemViewHolder(
    private val giftType: GiftTabEnum
) {

    /**
     * Set only in init, so a holder that starts without a wrapped holder never gains one.
     */
    private var viewHolder: QuadeLioItemViewHolder? = null

    init {
        // The tab type is used twice: first to pick the holder variant from the factory, then set
        // on the holder that was created.
        viewHolder = QuadeLioEngine.getQuadeLioItemViewHolderFactory()?.onCreateQuadeLioItemViewHolder(giftType)
        viewHolder?.setGiftTabEnum(giftType)
    }

    fun bindGiftInfo(info: GiftShowInfo<*>, position: Int) {
        LogInjectManager.info("Inject_GiftItemViewHolder", "bindView", info, position)
        // Debug logging here is guarded by Logger.isDebug, since the adapter binds on every
        // getView.
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "bindView")
        }
        viewHolder?.bindView(info, position)
    }

    /**
     * The grid adapter passes itself here as the gesture listener.
     */
    fun createGiftItemView(context: Context?, parent: ViewGroup?, listener: OnHolderGestureListener?): View? {
        LogInjectManager.info("Inject_GiftItemViewHolder", "createGiftItemView", context, parent, listener)
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "createGiftItemView")
        }
        return viewHolder?.createItemView(context, parent, listener)
    }

    /**
     * The adapter compares this with its gift list by id and countDownStartTime to find holders
     * and to decide whether to push a view.
     */
    fun getGiftInfo(): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_GiftItemViewHolder", "getData")
        return viewHolder?.getData()
    }

    /**
     * Returns the constructor value, so it answers even without a wrapped holder.
     */
    fun getGiftType(): GiftTabEnum {
        LogInjectManager.info("Inject_GiftItemViewHolder", "getGiftType")
        return giftType
    }

    fun getView(): View? {
        LogInjectManager.info("Inject_GiftItemViewHolder", "getView")
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "getView")
        }
        return viewHolder?.getView()
    }

    fun onItemSelected() {
        LogInjectManager.info("Inject_GiftItemViewHolder", "onHandleItemSelectEvent")
        Logger.d(LOG_TAG, "onHandleItemSelectEvent called")
        viewHolder?.onHandleItemSelectEvent()
    }

    fun onRelease() {
        LogInjectManager.info("Inject_GiftItemViewHolder", "onRelease")
        viewHolder?.onRelease()
    }

    fun onSelectedTab() {
        LogInjectManager.info("Inject_GiftItemViewHolder", "onSelectedTab")
        viewHolder?.onSelectedTab()
    }

    fun onUnselectedTab() {
        LogInjectManager.info("Inject_GiftItemViewHolder", "onUnselectedTab")
        viewHolder?.onUnselectedTab()
    }

    fun processFreeGiftText(count: Int) {
        LogInjectManager.info("Inject_GiftItemViewHolder", "processFreeGiftText", count)
        Logger.d(LOG_TAG, "processFreeGiftText called")
        viewHolder?.processFreeGiftText(count)
    }

    fun setItemSelected(selected: Boolean) {
        LogInjectManager.info("Inject_GiftItemViewHolder", "setSelected", selected)
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "setSelected selected:$selected")
        }
        viewHolder?.setSelected(selected)
    }

    fun startFreeGiftProgress(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_GiftItemViewHolder", "startFreeGiftProgress", info)
        Logger.d(LOG_TAG, "startFreeGiftProgress called")
        viewHolder?.startFreeGiftProgress(info)
    }

    fun updateGiftView(info: GiftShowInfo<*>, isLeft: Boolean) {
        LogInjectManager.info("Inject_GiftItemViewHolder", "updateView", info, isLeft)
        // Takes the position from the wrapped holder and falls back to 0 when there is none; with
        // no wrapped holder the animated update is skipped as well.
        val position = viewHolder?.getPosition() ?: 0
        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "[大头贴]updateView pos=$position ${info.id}")
        }
        viewHolder?.updateViewByAnim(info, position, isLeft)
        // Every animated update also fires the select event, regardless of the adapter's one-time
        // initial selection.
        onItemSelected()
    }

    companion object {
        /**
         * Tag for this class's Logger calls, separate from the adapter's tag.
         */
        private const val LOG_TAG = "GiftItemViewHolder"
    }
}
