package com.yy.mobile.plugin.fennero.core.usercard

import helper.ActivityHelper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ui.utils.rest.base.INavParam
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.PlayTypeUtils

class ChannelUserCardApiList : IRestApiList {

    companion object {
        private const val API_NAME = "ChannelUserCardValueApi"
        private const val AUTHORITY = "usercard"
    }

    /**
     * This is created once per list object, so each getList call returns the same handler
     * instance.
     */
    private val userCardNavApi = ChannelUserCardNavApi()


    override fun getList(): List<IRestApiEx<out Any>> {
        LogInjectManager.info("Inject_ChannelUserCardValueApi", arrayOf<Any?>("getList"))
        return listOf(userCardNavApi)
    }


    private class ChannelUserCardNavApi : SeldaTixApi() {

        override fun getAuthority(): String {
            LogInjectManager.info(
                "Inject_ChannelUserCardValueApi\$resetApi\$1",
                arrayOf<Any?>("getAuthority")
            )
            return AUTHORITY
        }

        override fun getPath(): String {
            LogInjectManager.info(
                "Inject_ChannelUserCardValueApi\$resetApi\$1",
                arrayOf<Any?>("getPath")
            )
            // The wildcard segment carries the id. For "/show/123" the path segments are "show"
            // and "123", and showUserCard reads index 1.
            return "/show/*"
        }

        override fun run() {
            LogInjectManager.info(
                "Inject_ChannelUserCardValueApi\$resetApi\$1",
                arrayOf<Any?>("run")
            )
            val navParam = getNavParam() as INavParam
            // With no activity in the nav params nothing runs; otherwise the card is shown on that
            // activity's UI thread.
            navParam.activity?.let {
                it.runOnUiThread { showUserCard() }
            }
        }

        // Opens the user card for the id taken from the second path segment
        private fun showUserCard() {
            LogInjectManager.info(
                "Inject_ChannelUserCardValueApi\$resetApi\$1",
                arrayOf<Any?>("run\$lambda-2\$lambda-1", this)
            )
            try {
                val navParam = getNavParam() as INavParam
                val uri = navParam.uri
                Logger.debug(API_NAME, "uri=$uri")
                // A path with only one segment throws here and ends in the catch below.
                val uid = PlayTypeUtils.parseSid(uri.pathSegments[1])
                // If no FragmentActivity is found for the activity, the card is skipped without
                // any error log.
                ActivityHelper.findFragmentActivity(navParam.activity)?.let {
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                        .show(it, it.supportFragmentManager, uid)
                }
            } catch (e: Exception) {
                // Any exception from parsing or showing is logged here and not rethrown.
                Logger.error(API_NAME, "error=${e.message}")
            }
        }
    }
}
