// Stand-in for the config centre's generated registry (com.example.configcenter.PluginInitialization):
// puts the BaseConfig of each config data class into the map.
package com.example.configcenter;

import java.util.Map;

public interface PluginInitialization {
    void loadInto(Map<Class<?>, BaseConfig<?>> map);
}
