/*
 * Registers a fallback OutsideInTemplateControl that keeps every module, ignores status changes
 * and always reports the outside-in template config as off.
 */
package app.defaults

import com.duowan.mobile.basemedia.api.template.OutsideInTemplateControl
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = OutsideInTemplateControl::class)
class TemplateConfigDefault : OutsideInTemplateControl {
    override fun isNeedRemoveModule(module: String): Boolean {
        return false
    }

    /**
     * Both arguments are dropped, so later templateOutSideInConfig calls still return false.
     */
    override fun changeTemplateOutsideInConfigStatus(inSide: Boolean, templateId: String) {

    }

    override fun templateOutSideInConfig(): Boolean {
        return false
    }
}
