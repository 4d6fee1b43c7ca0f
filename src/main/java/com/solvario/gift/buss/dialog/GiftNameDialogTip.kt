/*
 * Same show/hide contract as the count tip plus the gift name; AllServerSendGiftDialogTipImpl
 * implements it.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity

interface GiftNameDialogTip {

    fun onShowDialogTip(activity: Activity, sumPrice: String, name: String, num: Int, numGroup: Int, giftIcon: String, option: GiftDialogOption)

    fun hideDialogTip()

}
