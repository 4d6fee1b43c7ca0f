// Stand-in for the host app's media plug-in core (com.yy.mobile.plugin.core.IPluginACore), handed in by the host
// through the service registry.
package com.yy.mobile.plugin.core;

public interface IPluginACore {
}
