/*
 * Wraps enter-show effect data. isBigShow is false whenever extData is null.
 */
package app.channel.admin

import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

class EffectInfoEventArgs(var effectInfo: EnterShowData) {
    val isBigShow: Boolean
        get() {
            // The value is copied to a local variable so that the null check below can smart-cast
            // it.
            val extData = effectInfo.extData
            return extData != null && extData.isBigShow
        }
}
