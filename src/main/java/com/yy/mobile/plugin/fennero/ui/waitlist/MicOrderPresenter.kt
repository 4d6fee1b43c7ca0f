/*
 * Contract for showing the mic-order dialog from a given activity and fragment manager.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

import android.app.Activity

abstract class MicOrderPresenter : BasePresenter() {
    abstract fun showMicOrderDialog(
            activity: Activity?,
            fragmentManager: androidx.fragment.app.FragmentManager?
    )
}
