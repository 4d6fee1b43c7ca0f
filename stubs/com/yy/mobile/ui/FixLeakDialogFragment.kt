// Stand-in for the host app's dialog fragment (com.yy.mobile.ui.FixLeakDialogFragment): a dialog fragment that lets
// go of its dialog's listeners when destroyed, so the dialog does not hold the fragment.
package com.yy.mobile.ui

import androidx.appcompat.app.AppCompatDialogFragment

open class FixLeakDialogFragment : AppCompatDialogFragment() {
    override fun onDestroyView() {
        dialog?.setOnDismissListener(null)
        dialog?.setOnCancelListener(null)
        super.onDestroyView()
    }
}
