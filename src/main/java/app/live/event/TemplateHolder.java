/*
 * Holds one PluginScene given at construction; getTemplate returns that same reference, and there
 * is no setter.
 */
package app.live.event;

import com.duowan.mobile.basemedia.watchlive.template.PluginScene;

public class TemplateHolder {
    private PluginScene template;

    public TemplateHolder(PluginScene template) {
        this.template = template;
    }

    public PluginScene getTemplate() {
        return template;
    }
}
