/*
 * Bottom-sheet menu action whose click only runs the base BaseMenuAction handling and adds nothing
 * of its own.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager

class CustomServiceAction : BottomSheetMenu.BaseMenuAction() {


    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: BottomSheetMenu.MenuActionCallback,
    ) {
        super.onClick(context, fragmentManager, callback)
    }
}
