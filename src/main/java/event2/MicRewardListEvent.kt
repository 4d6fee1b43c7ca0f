/*
 * Event carrying a callback that receives a mutable list of MicRewardData.
 */
package event2

import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardData

class MicRewardListEvent(val callback:(data: MutableList<MicRewardData>)->Unit) {
}
