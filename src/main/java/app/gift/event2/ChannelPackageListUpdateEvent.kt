/*
 * Bundles a package gift load result with two extras; all three are nullable and reassignable.
 */
package app.gift.event2

import com.solvario.giftlib.core.bean.LoadPackageGiftExpand
import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult

data class ChannelPackageListUpdateEvent(
    var result: LoadPackageGiftResult?,
    var propsDataExpand: String?,
    var loadPackageGiftExpand: LoadPackageGiftExpand?
)
