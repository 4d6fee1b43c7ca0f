// Stand-in for the host app's plug-in start-up hooks (com.yy.mobile.plugin.PluginListener): told around the
// dependency registry's start-up, and able to change the factories it starts with.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

public interface PluginListener {
    void beforeDartsInitialize();

    void afterDartsInitialize();

    void onDoActionFinish();

    DartsFactory[] interceptDartsInitialize(DartsFactory[] factories);
}
