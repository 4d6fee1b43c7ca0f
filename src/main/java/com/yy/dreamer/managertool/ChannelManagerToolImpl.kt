/*
 * Supplies the channel manager tool screen: it logs each request, then returns a newly built
 * DorteRexInDetailComponent as a Fragment.
 */
package com.yy.dreamer.managertool

import androidx.fragment.app.Fragment
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelManagerToolApi

public class ChannelManagerToolImpl : IChannelManagerToolApi() {
	override fun getManagerToolFragment(): Fragment {
		LogInjectManager.info("Inject_ChannelManagerToolImpl", "getManagerToolFragment")
		// Each call builds a new instance, so no two callers share one fragment.
		return DorteRexInDetailComponent()
	}
}
