/*
 * Mutable progress record whose timeMillis starts at 0, multiplier at 1 and step at STATE_ONE,
 * alongside constructor-supplied fields.
 */
package fennero.gift.torlatec

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean

class TorlaTecProgress(
    var level: Int,
    var streamInfo: StreamBroadInfoBean?,
    var hitCount: Int
) {

    companion object {
        const val STATE_ONE = 1

        const val STATE_TWO = 2
    }

    var timeMillis = 0L
    var multiplier = 1
    var step = STATE_ONE

}
