// Stand-in for the host app's plug-in entry contract (com.yy.android.small.pluginbase.IPluginEntryPoint): the
// host starts a plug-in with initialize, hands it intents with mainEntry and stops it with terminate; a plug-in
// may hand back the manager it was started with.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {
    void initialize(IPluginManager manager);

    void mainEntry(Intent intent, Activity activity, ViewGroup parentView);

    void terminate(IPluginManager manager);

    default IPluginManager pluginManager() {
        return null;
    }
}
