/*
 * Registry linking container classes to config classes, configs to component lists, and components
 * to template classes or instances, all filled by a subclass in registerMappings. Callers create a
 * container's trunk config with createConfig and may wrap it in the branch registered for its root
 * class with wrapConfig. getTemplate then supplies each component's template. addComponent extends
 * a container's list at runtime and stores a FragmentContainerConfig that getTemplate returns.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerContract.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ComponentFactory {
    /**
     * Maps a container class to its config class; createConfig, addComponent and the reverse scan
     * in getContainerFor all read it.
     */
    protected Map<Class<? extends AbstractComponentContainer>, Class<? extends ContainerConfig>> containerToConfig;
    /**
     * Component lists keyed by config class; addComponent mutates these lists in place.
     */
    protected Map<Class<? extends app.module.ModuleTag>, List<Class<? extends Component2>>> componentsByConfig;
    protected Map<Class<? extends Component2>, Class<? extends ContainerTemplate>> componentToTemplate;
    protected Map<Class<? extends TrunkContainerConfig>, Class<? extends BranchContainerConfig>> rootToBranchConfig;

    protected Map<Class<? extends Component2>, ContainerTemplate> componentToFactory;

    public ComponentFactory() {
        containerToConfig = new HashMap<>();
        componentsByConfig = new HashMap<>();
        componentToTemplate = new HashMap<>();
        rootToBranchConfig = new HashMap<>();
        componentToFactory = new HashMap<>();
        // Runs after every map exists but inside this constructor, so a subclass's own field
        // initializers have not run yet when it executes.
        registerMappings();
    }

    protected abstract void registerMappings();

    public boolean addComponent(Class<? extends AbstractComponentContainer> clz,
                                Class<? extends Component2> clz2,
                                int level,
                                Bundle arguments) {
        final List<Class<? extends Component2>> components = getComponentsForContainer(clz);
        // Refuses when StringUtils2.isEmpty reports the container's list empty or the component is
        // already listed. A component is therefore never added twice, and a container needs a
        // registered list first.
        if (StringUtils2.isEmpty(components) || components.contains(clz2)) {
            return false;
        }
        components.add(clz2);
        final ContainerTemplate factory = componentToFactory.get(clz2);
        // An existing FragmentContainerConfig just registers this container's config at the level.
        // Otherwise a new one replaces whatever template was stored, and the arguments are used
        // only in that case.
        if (factory instanceof FragmentContainerConfig) {
            ((FragmentContainerConfig) factory).registerComponentId(containerToConfig.get(clz), level);
        } else {
            final FragmentContainerConfig fragmentContainerConfig = new FragmentContainerConfig(clz2, containerToConfig.get(clz), level, arguments);
            componentToFactory.put(clz2, fragmentContainerConfig);
        }
        return true;
    }

    public List<Class<? extends Component2>> getComponents(Class<? extends app.module.ModuleTag> configClz) {
        return componentsByConfig.get(configClz);
    }

    public Set<Class<? extends Component2>> getComponentsWithTemplate() {
        return componentToTemplate.keySet();
    }

    public List<Class<? extends Component2>> getComponentsForContainer(Class<? extends AbstractComponentContainer> clz) {
        final Class<? extends ContainerConfig> config = containerToConfig.get(clz);
        return componentsByConfig.get(config);
    }

    public final <T extends Component2> ContainerTemplate<T> getTemplate(Class<T> componentClz) {
        // A registered template class takes priority and is instantiated anew on every call, which
        // needs a public no-argument constructor. Otherwise the stored instance or null is
        // returned; reflection failures are logged and become null.
        final Class<? extends ContainerTemplate> factoryClz = componentToTemplate.get(componentClz);
        try {
            if (factoryClz != null) {
                return factoryClz.newInstance();
            }
            return componentToFactory.get(componentClz);
        } catch (Exception e) {
            Logger.warnFormat("ComponentsFactory", "getTemplate failed for %s, template = %s: %s", componentClz, factoryClz, e);
        }
        return null;
    }

    public TrunkContainerConfig createConfig(Class<? extends AbstractComponentContainer> containerClz) throws IllegalAccessException, InstantiationException {
        Logger.debug("ComponentsFactory", "getConfig:" + containerToConfig.get(containerClz));

        final Class<? extends ContainerConfig> clz = containerToConfig.get(containerClz);
        Logger.debug("ComponentsFactory", "getConfig:" + clz);
        Logger.debug("ComponentsFactory", "class:" + this.getClass().getName());
        Logger.debug("ComponentsFactory", "containerClz:" + containerClz + ",mContainerToConfigMap:" + containerToConfig.size());
        for (Class<? extends AbstractComponentContainer> classes : containerToConfig.keySet()) {
            Logger.debug("ComponentsFactory", "mContainerToConfigMap get:" + classes.getName() + "," + containerToConfig.get(classes));
        }
        // Created reflectively through the no-argument constructor. An unmapped container yields
        // null, and a mapped class that is not a TrunkContainerConfig fails the cast with
        // ClassCastException.
        return clz != null ? (TrunkContainerConfig) clz.newInstance() : null;
    }

    public Class<? extends AbstractComponentContainer> getContainerFor(Class<? extends ContainerConfig> clz) {
        for (Map.Entry<Class<? extends AbstractComponentContainer>, Class<? extends ContainerConfig>> entry : containerToConfig.entrySet()) {
            // Uses identity comparison over the whole map; if several containers share a config,
            // which one is returned depends on HashMap iteration order.
            if (entry.getValue() == clz) {
                return entry.getKey();
            }
        }
        return null;
    }

    public TrunkContainerConfig wrapConfig(TrunkContainerConfig config) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (rootToBranchConfig.isEmpty())
            return config;
        final Class<? extends BranchContainerConfig> aClass = rootToBranchConfig.get(config.getRootConfigClz());
        if (aClass != null) {
            Logger.debugFormat("ComponentsFactory", "baseConfig = %s, rootConfig = %s, found = %s", config.getClass(), config.getRootConfigClz(), aClass.getName());
            // The branch class must declare a constructor taking exactly a TrunkContainerConfig,
            // and reflection errors propagate to the caller. Example: a trunk config of class A,
            // with A mapped to branch B, yields new B(config).
            final Constructor<? extends BranchContainerConfig> constructor = aClass.getDeclaredConstructor(TrunkContainerConfig.class);
            return constructor.newInstance(config);
        }
        Logger.warnFormat("ComponentsFactory", "baseConfig = %s, rootConfig = %s, configExtendMap not found", config.getClass(), config.getRootConfigClz());
        return config;
    }
}
