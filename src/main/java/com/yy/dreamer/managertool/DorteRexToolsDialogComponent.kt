/*
 * Hosts DorteRexToolsComponent in a dimmed, full-width popup anchored at the bottom of the screen.
 * onCreate restores a saved container id and applies the Dialog_black_full style, and
 * onCreateDialog configures the window. onCreateView returns a bare FrameLayout. onViewCreated
 * gives that frame an id and places a new DorteRexToolsComponent in it through the child fragment
 * manager, wiring the child's callback to dismiss this popup. onSaveInstanceState writes the id
 * back so the container keeps the same id after recreation.
 */
package com.yy.dreamer.managertool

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
import com.yy.peiwan.baseui.DreamerBasePopupComponent

class DorteRexToolsDialogComponent : DreamerBasePopupComponent() {

    /**
     * NO_ID means no container id exists yet, and onViewCreated then generates one.
     */
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle on first creation and a bundle without the key both give NO_ID.
        containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY, View.NO_ID) ?: View.NO_ID
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here.
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.2f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        // WRAP_CONTENT height lets the sheet take the height of the child component's content
        // inside the wrapping frame.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val frameLayout = FrameLayout(requireContext())
        frameLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return frameLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The FrameLayout is built in code and has no id, and replace() needs a container id, so
        // one is generated once and kept across recreation.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        view.id = containerId
        // A new child is built on every onViewCreated, and replace() swaps out any child the
        // fragment manager restored into the same container id.
        val dorteRexToolsComponent = DorteRexToolsComponent()
        // Dismissing with state loss allowed lets the child close the popup even after state has
        // been saved.
        dorteRexToolsComponent.callback = {
            dismissAllowingStateLoss()
        }
        childFragmentManager.beginTransaction()
                .replace(view.id, dorteRexToolsComponent)
                .commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }

    companion object {
        const val TAG = "DorteRexToolsComponent"
        private const val CONTAINER_ID_KEY = "dorte_rex_tools_container_id"
    }

}
