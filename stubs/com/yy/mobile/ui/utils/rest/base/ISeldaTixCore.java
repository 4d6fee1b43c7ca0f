// Stand-in for the host app's deep-link router (com.yy.mobile.ui.utils.rest.base.ISeldaTixCore), handed in
// by the host through the service registry: it takes the plug-in's handlers.
package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

public interface ISeldaTixCore {
    void addMatchList(List<? extends IRestApiEx> handlers);
}
