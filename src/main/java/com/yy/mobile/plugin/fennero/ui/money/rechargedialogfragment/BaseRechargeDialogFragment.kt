/*
 * Builds a dialog anchored to the bottom of the screen that every recharge screen here extends.
 * onCreate sets a full-view style and hides the soft keyboard on the host activity's window. It
 * also subscribes to RechargeResultEvent, so that any recharge result closes the dialog.
 * onCreateDialog then makes a dimmed, cancelable window as wide as the screen and as tall as the
 * screen height. Subclasses supply the layout, and they look up views through a per-id cache that
 * onDestroyView empties.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment

import app.event.money.RechargeResultEvent
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ScreenUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent

import io.reactivex.android.schedulers.AndroidSchedulers

open class BaseRechargeDialogFragment : DreamerBasePopupComponent() {

    /**
     * Maps a view id to the view already found. findViewById fills it lazily and onDestroyView
     * clears it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for id, or searches the fragment's root view and caches only a hit.
     * A miss, from no root view yet or an absent id, is not stored, so a later call tries again.
     * The cast to T is not checked at runtime, so asking for the wrong type fails where the result
     * is used.
     */
    protected open fun <T : View> findViewById(id: Int): T? {
        var view: View? = viewCache[id]
        return if (view == null) {
            view = getView()?.findViewById<T>(id)
            if (view != null) {
                viewCache[id] = view
            }
            view as? T
        } else {
            view as? T
        }
    }


    private fun initSubscribe() {

        // The stream is observed on the main thread because the handler dismisses the dialog,
        // which touches the UI. The subscription is registered through addDisposable.
        addDisposable(EventBus.getDefault().register(RechargeResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info("Extends", "RechargeResultEvent : $it")
                    // dismissAllowingStateLoss lets a result that arrives after state is saved
                    // still close the dialog without throwing.
                    dismissAllowingStateLoss()
                }));

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.channel_full_view_dialog
        )
        activity?.run {
            window?.run {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
            }
        }
        // Subscribing in onCreate, before any view exists, lets a result close the dialog at any
        // point after creation.
        initSubscribe();
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside the dialog or pressing back closes it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.window?.run {
            setDimAmount(0.6f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(2131820786)
        }
        dialog.window?.setBackgroundDrawableResource(2131100317)
        // The window spans the full width and the height ScreenUtil reports, and the next call
        // pins it to the bottom.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().getScreenHeight())
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onDestroyView() {
        // Cached views belong to the hierarchy being destroyed, so they are dropped here; a
        // recreated view is then searched afresh.
        viewCache.clear()
        super.onDestroyView()
    }
}
