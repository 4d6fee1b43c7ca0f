package com.yy.mobile.plugin.fennero.auto

import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList

/**
 * The automation routes (debuggable builds): play a gift effect by gift id or by effect url.
 */
class AutoRestApi : IRestApiList {
    override fun getList(): List<IRestApiEx<*>> =
        AutoPlayWithIdApi().getList() + AutoPlayWithUrlValueApi().getList()
}
