/*
 * Connects a room component's template to the container. Creating the component and building its
 * arguments are passed to the subclass. A config's container id and level come from the first of
 * three maps that holds an entry for it; when none does, the result is -1 for the id and the
 * constructor's level for the level.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerContract.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * The template of one room component: a subclass creates the component (createInstance), gives
 * its arguments per container config (getConfigBundle), and maps each config it serves to a
 * DelegateConfig (level and container id) in configs, delegateConfigs or configMap.
 */
public abstract class WatchLiveDelegateWrapper extends BaseContainerTemplate<ChannelComponent> {
    /**
     * Left null unless a subclass sets them; findHolder skips a null map.
     */
    protected HashMap<Class<? extends ContainerConfig>, LevelIdHolder> delegateConfigs;
    protected HashMap<Class<? extends ContainerConfig>, LevelIdHolder> configMap;

    /**
     * Kept so initLevel can fall back to the level given at construction.
     */
    private final int defaultLevel;

    public WatchLiveDelegateWrapper(int level) {
        super(level);
        defaultLevel = level;
    }

    public abstract ChannelComponent createInstance(Bundle bundle);

    public abstract Bundle getConfigBundle(Class clz);

    @Override
    public ChannelComponent createComponent(Bundle arguments) {
        return createInstance(arguments);
    }

    @Override
    public Bundle createBundle(Class<? extends app.module.ModuleTag> clz) {
        return getConfigBundle(clz);
    }

    @Override
    public int resourceId(Class<? extends ContainerConfig> clz) {
        LevelIdHolder holder = findHolder(clz);
        return holder != null ? holder.getResId() : -1;
    }

    @Override
    public int initLevel(Class<? extends ContainerConfig> clz) {
        LevelIdHolder holder = findHolder(clz);
        return holder != null ? holder.getLevel() : defaultLevel;
    }

    /**
     * Checks configs, then delegateConfigs, then configMap. If configs and configMap both map the
     * same config, configs wins. A key mapped to null in an earlier map falls through to the next
     * one.
     */
    private LevelIdHolder findHolder(Class<? extends ContainerConfig> clz) {
        if (configs != null && configs.get(clz) != null) {
            return configs.get(clz);
        }
        if (delegateConfigs != null && delegateConfigs.get(clz) != null) {
            return delegateConfigs.get(clz);
        }
        return configMap != null ? configMap.get(clz) : null;
    }
}
