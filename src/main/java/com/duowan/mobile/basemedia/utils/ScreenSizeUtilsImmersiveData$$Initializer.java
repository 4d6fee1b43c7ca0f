/*
 * Registers an ImmersiveScreenSizeConfig under the ScreenSizeUtilsImmersiveData class key in the
 * config center's namespace map when loadInto runs. Map.put replaces any existing entry for that
 * key.
 */
package com.duowan.mobile.basemedia.utils;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class ScreenSizeUtilsImmersiveData$$Initializer implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> namespaceMap) {
        namespaceMap.put(ScreenSizeUtilsImmersiveData.class, new ImmersiveScreenSizeConfig());
    }
}
