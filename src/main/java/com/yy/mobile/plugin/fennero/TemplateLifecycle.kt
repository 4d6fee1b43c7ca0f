/*
 * Decides whether a template counts as active by comparing it with the channel's templateId. Under
 * the YY mask, a missing or "-1" id counts as active and a null tpl means the friend template.
 * Other builds compare the requested tpl directly.
 */
package com.yy.mobile.plugin.fennero

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.util.log.Logger

object TemplateLifecycle {
    fun isTemplateActive(tpl : String? = null): Boolean {
        // Under the YY mask, a null, blank or "-1" templateId makes every tpl active: with
        // templateId "-1", even a tpl naming another template returns true.
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            var templateId = ChannelApi.Factory.get().templateId
            if (BasicConfig.getInstance().isDebuggable) {
                Logger.debug("TemplateLifecycle", "templateId:$templateId")
            }
            if (templateId.isNullOrBlank()) {
                return true
            } else if (templateId == "-1") {
                // YY模板无效编号
                return true
            }
            // A null tpl compares the friend template's id, so isTemplateActive() asks whether the
            // friend template is current.
            return (tpl ?: DreamerTemplate.TEMPLATE_FRIEND.tpl) == templateId
        }
        // 如果非YY环境使用模板id.
        return tpl.isNullOrBlank() || ChannelApi.Factory.get().templateId == tpl
    }
}
