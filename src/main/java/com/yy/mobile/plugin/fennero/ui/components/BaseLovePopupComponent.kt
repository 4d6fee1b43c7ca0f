/*
 * Base dialog for love-room popups. Creation applies a full-screen black dialog style, sets a
 * theme through the optional GalraTraApi service and reports an event. The dialog is then set up
 * as a dimmed, cancellable, untitled window anchored at the bottom of the screen.
 */
package com.yy.mobile.plugin.fennero.ui.components

import ServiceLocator2.ServiceLocator
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.applyWindowStyle

open class BaseLovePopupComponent : DreamerBasePopupComponent() {


    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseLovePopupComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the style is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)
        val galraTraApi: GalraTraApi? =
            ServiceLocator.get(GalraTraApi::class.java)
        galraTraApi?.setTheme(activity)
        WellatoReporter.reportEvent("0001")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_BaseLovePopupComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Window features have to be requested before the dialog's content is set, and the dialog
        // returned by super has no content yet at this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.4f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.PartyRoom_bottom_dialog_animation)
        dialog.window?.setBackgroundDrawableResource(R.color.color_2f2f2f)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Width fills the screen, while height is fixed by a dimension resource instead of
        // wrapping the content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.skill_room_detail_height)
        )
        dialog.window?.applyWindowStyle()
        return dialog
    }
}
