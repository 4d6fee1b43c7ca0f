/*
 * Base for templates that keep one cached component each and look up a per-config level and
 * container resource id in an optional map. Subclasses build the component and its initial Bundle.
 * instance creates the component once and on later calls refills its existing arguments. initLevel
 * and resourceId fall back to defaults when a config class has no entry.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerContract.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

import java.util.HashMap;

public abstract class BaseContainerTemplate<T extends Component2> implements ContainerTemplate<T> {

    private T component;

    private int defaultLevel;

    /**
     * Stays null unless a subclass fills it; lookups then return defaultLevel and -1.
     */
    protected HashMap<Class<? extends ContainerConfig>, LevelIdHolder> configs;

    public BaseContainerTemplate(int level) {
        defaultLevel = level;
    }

    public abstract T createComponent(Bundle arguments);

    public abstract Bundle createBundle(Class<? extends app.module.ModuleTag> clz);

    @Override
    public boolean enableForDebug() {
        return false;
    }

    @Override
    public Bundle initBundle(Class<? extends ContainerConfig> clz) {
        Bundle bundle = createBundle(clz);
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public int initLevel(Class<? extends ContainerConfig> clz) {
        int level = defaultLevel;
        if (configs != null) {
            final LevelIdHolder holder = configs.get(clz);
            if (holder != null) {
                level = holder.getLevel();
            }
        }
        return level;
    }

    @Override
    public T instance(Bundle arguments) {
        // On reuse, the existing arguments Bundle is cleared and refilled in place, so anyone
        // holding that Bundle sees the new values. If the component has no arguments Bundle, the
        // new arguments are dropped; null arguments just leave the Bundle empty.
        if (component == null) {
            component = createComponent(arguments);
        }else {
            final Bundle bundle = component.getContent().getArguments();
            if (bundle != null) {
                bundle.clear();
                if (arguments != null) {
                    bundle.putAll(arguments);
                }
            }
        }
        return component;
    }

    @Override
    public T next() {
        return null;
    }

    @Override
    public int resourceId(Class<? extends ContainerConfig> clz) {
        // -1 is the fallback when no map exists or the config class has no holder.
        int containerId = -1;
        if (configs != null) {
            final LevelIdHolder holder = configs.get(clz);
            if (holder != null) {
                containerId = holder.getResId();
            }
        }
        return containerId;
    }
}
