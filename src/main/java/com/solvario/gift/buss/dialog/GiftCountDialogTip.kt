/*
 * Shows or hides a gift confirmation tip built from the total price, the counts and an icon. The
 * user's choice is reported to a GiftDialogOption.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity

interface GiftCountDialogTip {

    fun onShowDialogTip(activity: Activity, sumPrice: String, num: Int, numGroup: Int, giftIcon: String, option: GiftDialogOption)

    fun hideDialogTip()

}
