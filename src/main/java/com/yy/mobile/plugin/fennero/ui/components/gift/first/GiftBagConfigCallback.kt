/*
 * Callback that receives the gift bag config list, which may be null.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.GiftBagConfigItem

interface GiftBagConfigCallback {
    /**
     * 获取到礼包配置结果
     */
    fun onGiftBagConfigResult(config: List<GiftBagConfigItem>?)
}
