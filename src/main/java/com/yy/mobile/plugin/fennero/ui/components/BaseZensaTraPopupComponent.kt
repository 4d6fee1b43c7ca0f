/*
 * Base for room popups shown as bottom-anchored dialogs. onCreate picks the dialog style, applies
 * a theme when a ZensaTraThemeSetter service exists, and reports a stat event. onCreateDialog then
 * configures the window's cancel behaviour, dim, animation, background, gravity and size.
 */
package com.yy.mobile.plugin.fennero.ui.components

import ServiceLocator2.ServiceLocator
import skilltheme.ZensaTraThemeSetter
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.applyWindowFlag

/**
 *
 * @des 房间页Popup组件基类
 *
 */
open class BaseZensaTraPopupComponent :
    DreamerBasePopupComponent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseZensaTraPopupComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before onCreateDialog builds the dialog, or it
        // has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)
        // Without a registered ZensaTraThemeSetter service, theming is skipped.
        ServiceLocator.getService(ZensaTraThemeSetter::class.java)
            ?.run { setTheme(activity) }
        // The event is reported on each onCreate, so again when the fragment is recreated.
        StatReporter.reportEvent("0001")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_BaseZensaTraPopupComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog closes on both a touch outside and the back key.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Window features must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim of 0.4 darkens what lies behind the dialog. It takes effect together with
        // FLAG_DIM_BEHIND on the next line.
        dialog.window?.setDimAmount(0.4f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100317)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The dialog is full width with a fixed height from the dimension resource, anchored to
        // the bottom by the gravity set above.
        dialog.window?.setLayout(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.skill_room_detail_height))

        dialog.window?.apply {
            applyWindowFlag()
        }

        return dialog
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_BaseZensaTraPopupComponent", arrayOf<Any?>("onDestroyView"))
        super.onDestroyView()
    }

}
