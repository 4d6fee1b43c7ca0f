/*
 * Contract mapping a nullable template id to an Int channel background resource.
 */
package com.yy.mobile.plugin.fennero.core.api

interface ChannelBgResourceProvider {
    fun getChannelBgResource(templateId: String?): Int
}
