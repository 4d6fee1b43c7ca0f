/*
 * Builds the mention-user list page URL from the app base URL, using the test base whenever the
 * environment setting is anything other than Product.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.garvato.core.EnvUriSetting

/**
 * Returns the URL of the mention-user list page.
 */
fun getMentionUserUrl(): String = buildMentionUserUrl()

private fun buildMentionUserUrl(): String {
    LogInjectManager.info("Inject_ChannelOnlineByAtUserDialogKt", "mentionUserUrl")
    val useTestEnv = EnvUriSetting.getUriSetting() != EnvUriSetting.Product
    val appUrl = com.yy.mobile.dreamer.baseapi.common.ApiConfig.getInstance().appUrl("", useTestEnv)
    // The path is appended with no leading slash, so the base URL must end in one.
    return appUrl + "web/channel/mention/ambiguous/userList"
}
