/*
 * Contract for gift tips: show places a tip for a target view, gift and count, hide closes
 * long-press tips and hide2 closes click tips.
 */
package com.solvario.giftlib.core.tips

import android.view.View
import com.solvario.giftlib.core.bean.GiftShowInfo

interface JalraVikView {

    fun show(
        type: Int,
        giftType: String,
        targetView: View?,
        num: Int,
        gift: GiftShowInfo<*>,
        listener: PropTitleListener? = null,
        isCenter: Boolean = true,
        jalraVik: JalraVik?
    )

    /**
     * 长按隐藏
     */
    fun hide()

    /**
     * 点击隐藏
     */
    fun hide2()
}
