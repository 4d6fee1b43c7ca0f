// Stand-in for the host app's plug-in entry hooks (com.yy.mobile.plugin.PluginEntryListener): a PluginListener
// that adds the factories of addDartsFactories to those the registry starts with.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PluginEntryListener implements PluginListener {
    /** Adds this plug-in's dependency factories to the list. */
    public abstract void addDartsFactories(List<DartsFactory> factories);

    @Override
    public void beforeDartsInitialize() {
    }

    @Override
    public void afterDartsInitialize() {
    }

    @Override
    public void onDoActionFinish() {
    }

    @Override
    public DartsFactory[] interceptDartsInitialize(DartsFactory[] factories) {
        List<DartsFactory> all = new ArrayList<>(Arrays.asList(factories));
        addDartsFactories(all);
        return all.toArray(new DartsFactory[0]);
    }
}
