// Stand-in for the host app's plug-in manager (com.yy.android.small.pluginbase.IPluginManager), which the host
// hands to each plug-in entry point.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
