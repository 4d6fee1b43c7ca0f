/*
 * Carries one read-only callback that accepts a list of MicRewardData; every read of the property
 * is logged before the stored function is returned.
 */
package gift.panel.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardData

class RewardSeatInfoEvent(callback: (mrList: List<MicRewardData>) -> Unit) {
    val callback: (mrList: List<MicRewardData>) -> Unit = callback
        get() {
            LogInjectManager.info("Inject_RewardSeatInfoEventArgs", "getCallback");
            return field;
        }
}
