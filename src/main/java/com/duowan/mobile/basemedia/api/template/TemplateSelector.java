/*
 * Picks template and scene names for a channel from the PluginConfigManager entry keyed by
 * template id, sid and ssid. Where that entry has no plugin, it falls back to a component-provided
 * default and then to "general". It builds a ContainerAdapter from the cached config value. It
 * also holds two flags, ready and startActivityPending, that callers set and read; nothing in this
 * class acts on them.
 */
package com.duowan.mobile.basemedia.api.template;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.config.ConfigValueHolder;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigManager;
import com.duowan.mobile.basemedia.watchlive.template.TemplateSceneUtil;
import com.duowan.mobile.basemedia.watchlive.template.adapter.ContainerAdapter;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

public class TemplateSelector {

    public static final String SELECTOR_TAG = "TemplateSelector";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TemplateSelector instance;

    /**
     * Both flags are plain state for callers; no method here reads them to change its behaviour.
     */
    private boolean ready = false;
    private boolean startActivityPending = false;

    private TemplateSelector() {

    }


    /**
     * Checks for null once outside and once inside the class lock before creating the instance.
     */
    public static TemplateSelector getInstance() {
        if (instance == null){
            synchronized (TemplateSelector.class){
                if (instance == null){
                    instance = new TemplateSelector();
                }
            }
        }
        return instance;
    }

    public boolean hasBusinessId(String templateId, long sid, long ssid) {
        PluginConfigInfo.BasePluginConfigInfo info =
                PluginConfigManager.getInstance().getPlugin(templateId, sid, ssid);
        Logger.d(SELECTOR_TAG, "getHasBusinessId->templateId:" + templateId + ", sid:" + sid + ",ssid:" + ssid + ",info:" + info);
        // True only when an entry exists and its plugin string is non-empty, so an entry whose
        // plugin is null or "" counts as having no business id.
        if (info != null && !TextUtils.isEmpty(info.plugin)) {
            return true;
        }
        return false;
    }

    /**
     * The result is tried in order: the config entry's plugin, then the default template from the
     * core selector, then "general". For example, an entry with plugin "" skips the first step.
     */
    public String getChannelSceneName(String templateId, long sid, long ssid) {
        PluginConfigInfo.BasePluginConfigInfo info =
                PluginConfigManager.getInstance().getPlugin(templateId, sid, ssid);
        Logger.d(SELECTOR_TAG, "getChannelSceneName->templateId:" + templateId + ", sid:" + sid + ",ssid:" + ssid + ",info:" + info);

        if (info != null && !TextUtils.isEmpty(info.plugin)) {
            return info.plugin;
        }
        // Fully qualified because that core class shares this class's simple name.
        // ComponentProvider may yield null here, which leads to the literal fallback below.
        com.duowan.mobile.basemedia.watchlive.template.TemplateSelector templateCore =
                ComponentProvider.get(com.duowan.mobile.basemedia.watchlive.template.TemplateSelector.class);
        if (templateCore != null) {
            return templateCore.getDefaultTemplateV2("");
        }
        return "general";
    }

    public ContainerAdapter getAdapter() {
        // A null cached config value falls back to the "general" template id before the handler is
        // created.
        String templateId = ConfigValueHolder.getCachedValue() != null
                ? ConfigValueHolder.getCachedValue()
                : "general";

        return TemplateSceneUtil.createTemplateHandler2(templateId);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isStartActivityPending() {
        return startActivityPending;
    }

    public void setStartActivityPending(boolean startActivityPending) {
        Logger.d(SELECTOR_TAG, "setIsStartActivityPending called with: startActivityPending = [" + startActivityPending + "]");
        this.startActivityPending = startActivityPending;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


}
