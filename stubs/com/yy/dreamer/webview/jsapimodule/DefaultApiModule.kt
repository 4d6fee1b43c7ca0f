// Stand-in for the host app's default page API module (com.yy.dreamer.webview.jsapimodule.DefaultApiModule): answers
// nothing but its name.
package com.yy.dreamer.webview.jsapimodule

import com.yy.common.javascript.apiModule.IApiModule

class DefaultApiModule : IApiModule {
    override fun moduleName(): String = "default"
}
