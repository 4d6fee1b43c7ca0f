/*
 * Log tag that LocalTemplateStore passes to every one of its Logger calls.
 */
package com.duowan.mobile.basemedia.api.template

object TemplateLogTag {
    const val TAG = "LocalTemplateCoreImpl"
}
