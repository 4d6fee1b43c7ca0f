/*
 * Default OutsideInTemplateControl: the outside-in config reads false, status changes are
 * discarded, and no module is ever marked for removal.
 */
package flavor.dreamer.stub

import com.duowan.mobile.basemedia.api.template.OutsideInTemplateControl as TemplateConfig
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = TemplateConfig::class)
internal class DefaultTemplateConfig : TemplateConfig {
    override fun templateOutSideInConfig(): Boolean {
        return false
    }

    override fun changeTemplateOutsideInConfigStatus(inSide: Boolean,
                                                     templateId: String) {

    }

    /**
     * Every module name, empty included, gets false, so callers keep all modules.
     */
    override fun isNeedRemoveModule(module: String): Boolean {
        return false
    }
}
