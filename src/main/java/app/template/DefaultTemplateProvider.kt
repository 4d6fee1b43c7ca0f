/*
 * Registered through DartsRegister as the TemplateSelector. Both default-template lookups return
 * "general" whatever the plugin, and filterTemplate returns its input unchanged.
 */
package app.template

import com.duowan.mobile.basemedia.watchlive.template.TemplateSelector
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = TemplateSelector::class)
class DefaultTemplateProvider : TemplateSelector {
    override fun getDefaultTemplate(): String {
        return "general"
    }

    override fun getDefaultTemplateV2(plugin: String): String {
        return "general"
    }
    override fun filterTemplate(plugin: String): String {
        return plugin
    }
}
