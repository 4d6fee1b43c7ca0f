// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): one route: its type, destination class, path, group and parameter types.
package com.alibaba.android.arouter.facade.model;

import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.Map;

public class RouteMeta {
    private final RouteType type;
    private final Class<?> destination;
    private final String name;
    private final String path;
    private final String group;
    private final Map<String, Integer> paramsType;
    /**
     * The name, priority, extra and doc values are stored but no getter returns them in this stub,
     * and no setters exist, unlike ARouter's RouteMeta, which has both.
     */
    private final int priority;
    private final int extra;
    private final String doc;

    private RouteMeta(RouteType type, Class<?> destination, String name, String path, String group,
                      Map<String, Integer> paramsType, int priority, int extra, String doc) {
        this.type = type;
        this.destination = destination;
        this.name = name;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
        this.priority = priority;
        this.extra = extra;
        this.doc = doc;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra, String doc) {
        return new RouteMeta(type, destination, "", path, group, paramsType, priority, extra, doc);
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String name, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra, String doc) {
        return new RouteMeta(type, destination, name, path, group, paramsType, priority, extra, doc);
    }

    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }
}
