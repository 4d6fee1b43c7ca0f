// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): the router. addPluginRouteMap loads a plug-in's route indexes; build(path).navigation starts
// the activity or hands out the provider routed there; inject runs the target's generated
// <Class>$$ARouter$$Autowired injector.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, List<Class<? extends IRouteGroup>>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providers = new HashMap<>();
    private final Map<Class<?>, IProvider> providerInstances = new HashMap<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Loads a plug-in's route groups and providers; a null initializer adds nothing. */
    public synchronized void addPluginRouteMap(IPluginInitalizer initializer) {
        if (initializer == null) {
            return;
        }
        IRouteRoot root = initializer.initRootIndex();
        if (root != null) {
            Map<String, List<Class<? extends IRouteGroup>>> loaded = new HashMap<>();
            root.loadInto(loaded);
            for (Map.Entry<String, List<Class<? extends IRouteGroup>>> entry : loaded.entrySet()) {
                List<Class<? extends IRouteGroup>> list = groups.get(entry.getKey());
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(entry.getKey(), list);
                }
                for (Class<? extends IRouteGroup> group : entry.getValue()) {
                    list.add(group);
                    loadGroup(group);
                }
            }
        }
        IProviderGroup providerGroup = initializer.initProviderIndex();
        if (providerGroup != null) {
            providerGroup.loadInto(providers);
        }
    }

    private void loadGroup(Class<? extends IRouteGroup> group) {
        try {
            group.getDeclaredConstructor().newInstance().loadInto(routes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route group " + group.getName(), e);
        }
    }

    /** Runs the target's generated injector, if it has one. */
    public void inject(Object target) {
        if (target == null) {
            return;
        }
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing generated for this class: no field to fill
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("injector of " + target.getClass().getName(), e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** A route given as a URI: its path is the route, its query parameters go in as extras. */
    public Postcard build(Uri uri) {
        Postcard postcard = new Postcard(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            postcard.getExtras().putString(key, uri.getQueryParameter(key));
        }
        return postcard;
    }

    /** The provider routed for that service class, or null when none is. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = providers.get(service.getName());
        return meta == null ? null : (T) provider(meta, null);
    }

    /** Starts the routed activity (returns null) or hands out the routed provider; null if no route. */
    public synchronized Object navigation(Context context, Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            return null;
        }
        if (meta.getType() == RouteType.PROVIDER) {
            return provider(meta, context);
        }
        Intent intent = new Intent(context, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return null;
    }

    private IProvider provider(RouteMeta meta, Context context) {
        IProvider provider = providerInstances.get(meta.getDestination());
        if (provider == null) {
            try {
                provider = (IProvider) meta.getDestination().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("provider " + meta.getDestination().getName(), e);
            }
            provider.init(context);
            providerInstances.put(meta.getDestination(), provider);
        }
        return provider;
    }
}
