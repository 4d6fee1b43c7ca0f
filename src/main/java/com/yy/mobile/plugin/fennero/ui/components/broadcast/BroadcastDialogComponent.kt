/*
 * Shows a bottom-gravity dialog whose window is set to fill the screen, and hosts one of two
 * broadcast setting screens inside it as a child fragment. onCreate reads the panel type from the
 * arguments and restores the container id. onCreateDialog sets up the window, and onCreateView
 * returns a bare FrameLayout. onViewCreated gives that layout an id and places either
 * BroadcastPanelComponent or BroadcastSwitchComponent in it. Each child gets a DismissListener
 * that closes this dialog, and the container id is saved so a recreated dialog reuses it.
 */
package com.yy.mobile.plugin.fennero.ui.components.broadcast

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.peiwan.baseui.DreamerBasePopupComponent

class BroadcastDialogComponent: DreamerBasePopupComponent() {

    /**
     * Read from PANEL_TYPE_KEY: 0 picks BroadcastPanelComponent and any other value picks
     * BroadcastSwitchComponent. A missing argument bundle or key gives 0.
     */
    private var panelType = 0
    private var containerId = View.NO_ID
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the saved state is null, so the id stays NO_ID until onViewCreated
        // generates one.
        containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY, View.NO_ID) ?: View.NO_ID
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
        panelType = arguments?.getInt(PANEL_TYPE_KEY, 0)?:0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both a touch outside the dialog and the back key cancel it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Set on the new dialog before the fragment gives it any content, which this window
        // feature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let{
            // Works together with FLAG_DIM_BEHIND below to darken the screen behind to 20%.
            it.setDimAmount(0.2f)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setWindowAnimations(2131820786)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawableResource(2131100383)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The navigation bar colour is changed only on devices that DeviceUtils reports as
            // supporting it.
            if (DeviceUtils.supportsNavigationBarColor()) {
                it.setNavigationBarColor(ResUtils.getColor(2131099806))
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The FrameLayout from onCreateView has no id, and the child transaction needs one to
        // target. The id is generated once and kept across recreation.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        view.id = containerId
        // The same dismiss callback is built for either child, so each child's dismiss view closes
        // this whole dialog.
        val frag = if (panelType == 0) BroadcastPanelComponent().apply {
            dismissListener = object: DismissListener{
                override fun clickDismiss() {
                    // Unlike a plain dismiss, this does not throw when the host state is already
                    // saved.
                    dismissAllowingStateLoss()
                }
            }
        } else BroadcastSwitchComponent().apply {
            dismissListener = object: DismissListener{
                override fun clickDismiss() {
                    dismissAllowingStateLoss()
                }
            }
        }
        // Replacing rather than adding keeps a single child in the container even if this runs
        // again for the same view id.
        childFragmentManager.beginTransaction()
            .replace(view.id, frag)
            .commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the container gets the same id after recreation, which the restored child
        // fragment needs to find its container.
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }

    /**
     * Implemented here and handed to the child screens, which call it when their dismiss view is
     * clicked.
     */
    interface DismissListener{
        fun clickDismiss()
    }

    companion object{
        const val TAG = "VallaRexDialogComponent"
        /**
         * Callers put the panel type under this key in the arguments before showing the dialog.
         */
        const val PANEL_TYPE_KEY = "KET_BROADCAST_PANEL_TYPE"
        private const val CONTAINER_ID_KEY = "broadcast_container_id"
    }
}
