/*
 * Contract for a gift item's view holder. It covers building the item view, binding a GiftShowInfo
 * with its position and exposing both back, and reacting to tab and item selection. It also covers
 * animating an update, running free-gift progress and text, and releasing. The companion offers
 * createDefaultViewHolder as the stock implementation, which the default factory returns for every
 * tab.
 */
package com.solvario.giftlib.uiwrapper.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.OnHolderGestureListener

interface QuadeLioItemViewHolder {
    /**
     * gestureListenerSetter defaults to null, so callers may omit it.
     */
    fun createItemView(
        context: Context?,
        parent: ViewGroup?,
        gestureListenerSetter: OnHolderGestureListener? = null
    ): View?

    fun bindView(info: GiftShowInfo<*>?, position: Int)
    fun getView(): View?
    fun getData(): GiftShowInfo<*>?
    fun getPosition(): Int
    fun updateViewByAnim(
        info: GiftShowInfo<*>?,
        position: Int,
        isLeft: Boolean
    )

    fun onSelectedTab()
    fun onUnselectedTab()
    fun onHandleItemSelectEvent()

    fun setSelected(isSelected: Boolean)

    fun getGiftTabEnum(): GiftTabEnum?

    fun setGiftTabEnum(giftTabEnum: GiftTabEnum?)

    /**
     * Unlike bindView and updateViewByAnim, this takes a non-null info.
     */
    fun startFreeGiftProgress(info: GiftShowInfo<*>)

    fun processFreeGiftText(sendCount: Int)

    fun onRelease()

    companion object {
        // Returns a new DefaultQuadeLioItemViewHolder on every call, so no two items share holder
        // state.
        fun createDefaultViewHolder(): QuadeLioItemViewHolder {
            LogInjectManager.info(
                "Inject_IQuadeLioItemViewHolder\$Companion",
                arrayOf<Any?>("createDefaultQuadeLioItemViewHolder")
            )
            return DefaultQuadeLioItemViewHolder()
        }
    }
}
