/*
 * Builds the mention user-list page address: logs an injection marker, then appends a fixed path
 * to the app base URL.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.ApiAccessor
import com.garvato.core.EnvUriSetting

/** @ 提及用户列表 H5 地址。 */
fun getMentionUserUrl(): String {
    return buildMentionUserUrl()
}

private fun buildMentionUserUrl(): String {
    LogInjectManager.info("Inject_ChannelOnlineByAtUserDialogKt", arrayOf("mentionUserUrl"))
    // The second argument is true in every environment except Product.
    val base = ApiAccessor.getApi().appUrl("", EnvUriSetting.getUriSetting() != EnvUriSetting.Product)
    return "${base}web/channel/mention/ambiguous/userList"
}
