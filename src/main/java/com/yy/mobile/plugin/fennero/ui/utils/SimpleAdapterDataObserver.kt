/*
 * Collapses every RecyclerView adapter change notification into one overridable updateData hook.
 * Each callback logs its name and arguments under a fixed tag, calls the superclass, then calls
 * updateData, so a subclass learns only that something changed, never which positions.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager

open class SimpleAdapterDataObserver : RecyclerView.AdapterDataObserver() {
    /**
     * The base version only logs, so a subclass overrides it to react. It runs after super in
     * every callback and receives no positions, so an override must reread the adapter as a whole.
     */
    open fun updateData() {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "updateData")
    }

    override fun onChanged() {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onChanged")
        super.onChanged()
        updateData()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onItemRangeChanged", positionStart, itemCount)
        super.onItemRangeChanged(positionStart, itemCount)
        updateData()
    }

    /**
     * Payload updates, used for partial rebinds, also trigger updateData; the payload itself is
     * only logged.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onItemRangeChanged", positionStart, itemCount, payload)
        super.onItemRangeChanged(positionStart, itemCount, payload)
        updateData()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onItemRangeInserted", positionStart, itemCount)
        super.onItemRangeInserted(positionStart, itemCount)
        updateData()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onItemRangeMoved", fromPosition, toPosition, itemCount)
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        updateData()
    }

    /**
     * Removals trigger the hook too, including one that leaves the adapter empty.
     */
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        LogInjectManager.info("Inject_SimpleAdapterDataObserver", "onItemRangeRemoved", positionStart, itemCount)
        super.onItemRangeRemoved(positionStart, itemCount)
        updateData()
    }
}
