// Stand-in for the host app's deep-link handler group (com.yy.mobile.ui.utils.rest.base.IRestApiList).
package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

public interface IRestApiList {
    List<IRestApiEx<?>> getList();
}
