/*
 * Declares the source of gift tab data: implementers must supply getGiftTabData, while onTabAttach
 * and onTabDetach default to only a logging call.
 */
package com.solvario.giftlib.core.page

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabData

interface QuadeLioGiftInfoSource {

    fun getGiftTabData(): List<GiftTabData>

    fun onTabAttach() {
        LogInjectManager.info("Inject_IQuadeLioGiftInfoSource\$DefaultImpls", "onTabAttach", this)
    }

    fun onTabDetach() {
        LogInjectManager.info("Inject_IQuadeLioGiftInfoSource\$DefaultImpls", "onTabDetach", this)
    }

}
