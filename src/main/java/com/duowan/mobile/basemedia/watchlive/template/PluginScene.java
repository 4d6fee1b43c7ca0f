package com.duowan.mobile.basemedia.watchlive.template;

import com.duowan.mobile.basemedia.watchlive.template.adapter.ContainerAdapter;

import io.reactivex.Flowable;

/**
 * A scene whose template may live in the plugin named by getPluginId. applyTo puts its container
 * into a ComponentRoot.
 */
public interface PluginScene<Parma> extends Scene<Parma> {

    /**
     * scene's name
     */
    String name();

    /**
     * get its plugin
     */
    String getPluginId();

    /**
     * alias of the scene
     */
    String getAlias();

    /**
     * active plugin
     */
    Flowable<Boolean> activePlugin();

    /**
     * check plugin is active
     */
    boolean checkTemplatePluginActived();

    /**
     * apply scene
     */
    void applyTo(ComponentRoot root, TemplateParam param, int transit);

    /**
     * reset flag
     */
    void resetMixStreamFlag();

    /**
     * May return null; callers check.
     */
    ContainerAdapter createTemplateHandler();
}
