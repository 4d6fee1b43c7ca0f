/*
 * Show/hide contract for a tip with a free title and content, reporting the choice through
 * GiftDialogOption.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity

interface GiftTitleDialogTip {

    fun onShowDialogTip(activity: Activity, title: String, content: String, option: GiftDialogOption)

    fun hideDialogTip()

}
