/*
 * Builds live-room component setups from a set of registered ComponentFactory providers. Lookups
 * ask the providers in registration order. Component lists for a ModuleTag are merged from all of
 * them. A component's template and a container's config come from the first provider that yields
 * one, and every provider may then wrap that config in turn. Component lists and templates are
 * cached per class. Registering, unregistering or dispatching a component drops cached lists so
 * the next getComponentClasses call rebuilds them from the current providers.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.content.Context;
import android.os.Bundle;

import app.module.ModuleTag;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 模板组合类
 */
public class ComponentsMaker {

    private static final String TAG = "ComponentsMaker";
    public Context context;
    /**
     * Keeps providers in insertion order, so earlier-registered factories win first-match lookups.
     * Adding the same factory again has no effect, and each loop iterates a snapshot, so providers
     * can change while a lookup runs.
     */
    private final Set<ComponentFactory> providers = new CopyOnWriteArraySet<>();
    /**
     * Caches the template found for each component class; entries are only added here and are not
     * touched when providers change.
     */
    private final ConcurrentHashMap<Class<? extends Component2>, ContainerTemplate> componentCache = new ConcurrentHashMap<>();
    /**
     * Caches the merged component class list per ModuleTag key; entries are removed whenever
     * providers or their components change, so they are rebuilt on demand.
     */
    private final ConcurrentHashMap<Class<? extends ModuleTag>, List<Class<? extends Component2>>> componentClassesCache = new ConcurrentHashMap<>();

    public ComponentsMaker(ComponentFactory componentFactory) {
        providers.add(componentFactory);
    }

    /**
     * Returns the cached list if present, otherwise collects it from all providers and caches it;
     * later callers get the same list object until the key is evicted.
     */
    public List<Class<? extends Component2>> getComponentClasses(Class<? extends ModuleTag> key) {
        List<Class<? extends Component2>> componentClasses = componentClassesCache.get(key);
        if (componentClasses == null) {
            componentClasses = collectComponentClasses(key);
            componentClassesCache.put(key, componentClasses);
        }

        return componentClasses;
    }


    /**
     * Takes the first provider's config for the container class and then lets each provider wrap
     * it; if no provider creates one the result is null.
     */
    public TrunkContainerConfig getContainerConfig(Class<? extends AbstractComponentContainer> containerClz) {
        TrunkContainerConfig config = findContainerConfig(containerClz);
        config = applyConfigOverrides(config);

        return config;
    }

    /**
     * create a component instance by type, please keep the implementation of  child class's  no arg constructor
     */
    public <T extends Component2> T createComponent(Class<T> c) {
        // Passes a null Bundle, so the template builds the component without arguments.
        return getComponentHolder(c).instance(null);
    }

    /**
     * use bundle and type to get a component instance
     */
    public <T extends Component2> T createComponentWithArgs(Class<T> c, Bundle args) {
        return getComponentHolder(c).instance(args);
    }


    /**
     * register the new component implementation
     */
    public void registerProvider(ComponentFactory provider) {
        // A new provider can change the list for any key it supplies, so those keys are evicted
        // and recollected, now including this provider, on the next getComponentClasses call.
        providers.add(provider);

        for (Map.Entry<Class<? extends ModuleTag>, List<Class<? extends Component2>>> entry : provider.componentsByConfig.entrySet()) {
            componentClassesCache.remove(entry.getKey());
        }
    }


    public void unregisterProvider(ComponentFactory provider) {
        // Evicts the same keys as registration so the rebuilt lists no longer include this
        // provider's components.
        providers.remove(provider);

        for (Map.Entry<Class<? extends ModuleTag>, List<Class<? extends Component2>>> entry : provider.componentsByConfig.entrySet()) {
            componentClassesCache.remove(entry.getKey());
        }
    }


    public <T extends Component2> ContainerTemplate<T> getComponentHolder(Class<T> c) {

        // Throws a RuntimeException when no provider has a template for the class; a found
        // template is cached and reused for all later calls with that class.
        ContainerTemplate holder = componentCache.get(c);
        if (holder == null) {

            holder = findComponentHolder(c);
            if (holder == null) {
                throw new RuntimeException("Component is not used properly, type:" + c.getSimpleName());
            }

            componentCache.put(c, holder);
        }
        return holder;
    }

    private List<Class<? extends Component2>> collectComponentClasses(Class<? extends ModuleTag> key) {

        // A set merges duplicates across providers: if provider A lists X and Y for a key and
        // provider B lists Y and Z, the result holds X, Y and Z once each, in no guaranteed order.
        Set<Class<? extends Component2>> set = new HashSet<>();
        for (ComponentFactory componentFactory : providers) {

            List<Class<? extends Component2>> list = componentFactory.getComponents(key);
            if (list != null) {
                set.addAll(list);
            }
        }

        return new ArrayList(set);
    }


    private <T extends Component2> ContainerTemplate<T> findComponentHolder(Class<T> c) {

        // The first provider with a non-null template wins; later ones are not asked.
        for (ComponentFactory componentFactory : providers) {
            ContainerTemplate holder = componentFactory.getTemplate(c);
            if (holder != null) {
                return holder;
            }
        }

        return null;
    }

    private TrunkContainerConfig findContainerConfig(Class<? extends AbstractComponentContainer> moduleTagClz) {

        for (ComponentFactory componentFactory : providers) {
            TrunkContainerConfig containerConfig = null;
            // A provider that fails with IllegalAccessException or InstantiationException is
            // logged and skipped, and the next provider is tried.
            try {
                containerConfig = componentFactory.createConfig(moduleTagClz);
                if (containerConfig != null) {
                    return containerConfig;
                }
            } catch (IllegalAccessException | InstantiationException e) {
                Logger.error(TAG, e);
            }

        }

        return null;
    }


    private TrunkContainerConfig applyConfigOverrides(TrunkContainerConfig config) {

        // No base config means nothing to wrap, so null is returned unchanged.
        if (config == null) {
            return config;
        }

        TrunkContainerConfig mixedConfig = config;

        // 每个提供者都可以在前一个结果上包装配置
        for (ComponentFactory componentFactory : providers) {
            try {
                TrunkContainerConfig wrappedConfig = componentFactory.wrapConfig(mixedConfig);
                // A null wrap result keeps the previous config, and failures are logged while the
                // chain continues with the last good config. With providers A then B, both
                // returning non-null, the result is B.wrap(A.wrap(base)).
                if (wrappedConfig != null) {
                    mixedConfig = wrappedConfig;
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
                Logger.error(TAG, e);
            }
        }

        return mixedConfig;
    }


    public void dispatchComponent(Class<? extends AbstractComponentContainer> moduleTagClz, Class<? extends Component2> viewcomponentTagClz, int layoutid) {
        for (ComponentFactory componentFactory : providers) {
            // Only the first provider whose addComponent returns true takes the component and no
            // further providers are asked; every cached list is then cleared, not just one key.
            if (componentFactory.addComponent(moduleTagClz, viewcomponentTagClz, layoutid, null)) {
                componentClassesCache.clear();
                break;
            }
        }
    }

    /**
     * Same as dispatchComponent but hands the Bundle to the accepting provider; if no provider
     * accepts, the cache is left as it was.
     */
    public void dispatchComponentWithArgs(Class<? extends AbstractComponentContainer> moduleTagClz, Class<? extends Component2> viewcomponentTagClz, int layoutid, Bundle args) {

        for (ComponentFactory componentFactory : providers) {

            if (componentFactory.addComponent(moduleTagClz, viewcomponentTagClz, layoutid, args)) {
                componentClassesCache.clear();
                break;
            }

        }
    }


}
