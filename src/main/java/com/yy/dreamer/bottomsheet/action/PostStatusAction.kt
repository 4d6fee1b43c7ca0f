/*
 * Menu action whose click runs the base handling, posts a new IndexHolder on the EventBus, then
 * reports the click finished with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import channel.ui.event.IndexHolder
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.EventBus

class PostStatusAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // The context is not read here, so this is posted even when it is null.
        EventBus.getInstance().post(IndexHolder())
        callback.onClickFinished(true)
    }
}
