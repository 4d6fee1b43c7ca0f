/*
 * Default holder factory that ignores which tab is asked for: it logs the tab and returns a new
 * DefaultQuadeLioItemViewHolder from QuadeLioItemViewHolder.createDefaultViewHolder. The class is
 * open, so a subclass can override the method to vary holders per tab.
 */
package com.solvario.giftlib.uiwrapper.holder

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.yy.mobile.util.log.Logger

open class DefaultQuadeLioItemViewHolderFactory : QuadeLioItemViewHolderFactory {

    companion object {
        const val TAG = "DefaultQuadeLioItemViewHolderFactory"

    }

    override fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum): QuadeLioItemViewHolder? {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioItemViewHolderFactory",
            arrayOf<Any?>("onCreateQuadeLioItemViewHolder", giftTabEnum)
        )
        Logger.debug(TAG, "onCreateQuadeLioItemViewHolder $giftTabEnum")
        return QuadeLioItemViewHolder.createDefaultViewHolder()
    }
}
