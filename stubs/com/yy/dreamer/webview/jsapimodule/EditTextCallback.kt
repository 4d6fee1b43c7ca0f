// Stand-in for the host app's page data API module imported as com.yy.dreamer.webview.jsapimodule.EditTextCallback:
// made with the page's context and registered with the page's other modules; answers nothing but its name.
package com.yy.dreamer.webview.jsapimodule

import android.content.Context
import com.yy.common.javascript.apiModule.IApiModule

class EditTextCallback(private val context: Context?) : IApiModule {
    override fun moduleName(): String = "data"
}
